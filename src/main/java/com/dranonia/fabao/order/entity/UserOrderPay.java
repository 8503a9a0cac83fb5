package com.dranonia.fabao.order.entity;

import com.dranonia.fabao.home.entity.Wbase;

/**
 * 用户确认付款并评价.
 */
public class UserOrderPay extends Wbase {
	private static final long serialVersionUID = 1L;

	public String orderId;
	public String lawyerUid;
	public String paidAward;
	public String caseType;
	public String evaluateLevel;
	public String evaluateEfficiency;
	public String evaluateAttitude;
	public String evaluateLeavemsg;
	/** The pay password entered in MyPwdPayDialog; the server checks it before moving the money. */
	public String payPassword;
}
