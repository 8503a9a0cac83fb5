/*
 * Request body for a user refusing payment, with a cancel type and remark.
 */
package com.dranonia.fabao.order.entity;

import com.dranonia.fabao.home.entity.Wbase;

/**
 * 用户拒绝付款请求.
 */
public class OrderRevoke extends Wbase {
	private static final long serialVersionUID = 1L;

	public String orderId;
	public String cancelType;
	public String cancelRemark;
}
