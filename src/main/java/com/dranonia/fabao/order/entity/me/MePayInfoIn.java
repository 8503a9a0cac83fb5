/*
 * Serializable payment request. Unlike the Me base types, it sets no user id or token itself, so
 * callers must fill them in.
 */
package com.dranonia.fabao.order.entity.me;

import java.io.Serializable;

public class MePayInfoIn implements Serializable{
	
	private static final long serialVersionUID = -4334586924381625843L;

	public int userUid;
	public String userToken;
	
	public String optType;
	
	public String orderSn;//订单编号
	public int payType;//支付方式
	public String payCash;//支付金额
	public int buyType;//购买类型
	public int vipType;
}
