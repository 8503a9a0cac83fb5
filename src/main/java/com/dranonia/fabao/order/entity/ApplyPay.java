/*
 * Request body sent when a lawyer applies for a fee on an order.
 */
package com.dranonia.fabao.order.entity;

import com.dranonia.fabao.home.entity.Wbase;

/**
 * 律师申请佣金请求.
 */
public class ApplyPay extends Wbase {
	/**
	 * Fixed version id for the serialized form.
	 */
	private static final long serialVersionUID = 1L;

	public String paidOrderid;
	/** "1" 协商价 / "0" 原价 */
	public String paidAwardtype;
	public String paidApplypaid;
	public String paidRemark;
}
