/*
 * Result of creating an order: order number, wallet cash and service name.
 */
package com.dranonia.fabao.home.entity;

/**
 * 功能：创建订单返回的数据
 */
public class OrderSn {
	public String orderSn;
	public String walletCash;
	public String skillName;// 服务名称
}
