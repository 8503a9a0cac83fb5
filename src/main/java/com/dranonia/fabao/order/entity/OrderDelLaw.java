/*
 * Request body shared by the order and lawyer calls; each call fills only the fields it needs.
 */
package com.dranonia.fabao.order.entity;

import com.dranonia.fabao.home.entity.Wbase;

/**
 * 订单与律师: 律师放弃订单、查询抢单律师、确认律师.
 */
public class OrderDelLaw extends Wbase {
	private static final long serialVersionUID = 1L;

	public String orderId;
	public String cancelType;
	public String lawyerUid;
}
