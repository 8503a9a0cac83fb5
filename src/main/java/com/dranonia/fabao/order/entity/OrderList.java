/*
 * Reply that wraps a page of orders.
 */
package com.dranonia.fabao.order.entity;

import com.dranonia.fabao.home.entity.OrderMsg;

import java.util.List;

/**
 * 订单列表回复.
 */
public class OrderList {
	public List<OrderMsg> order;
}
