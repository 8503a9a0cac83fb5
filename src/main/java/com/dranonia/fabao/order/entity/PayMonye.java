/*
 * Price details of an order.
 */
package com.dranonia.fabao.order.entity;

/**
 * 订单价格信息.
 */
public class PayMonye {
	public int paidIsfree;
	public String paidAward;
	public String paidApplypaid;
	public String paidRemark;
	public String orderLawyeruid;
	public String orderSn;
}
