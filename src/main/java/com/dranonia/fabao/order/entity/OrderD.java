/*
 * Request body about a single order; every field is a string, with public setters as well as
 * public access.
 */
package com.dranonia.fabao.order.entity;

import com.dranonia.fabao.home.entity.Wbase;

/**
 * 单个订单的请求.
 */
public class OrderD extends Wbase {
	private static final long serialVersionUID = 1L;

	public String orderId;
	public String userType;
	public String cancelType;

	/**
	 * These setters only assign their field; no check is done, so nulls go through as they are.
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setCancelType(String cancelType) {
		this.cancelType = cancelType;
	}
}
