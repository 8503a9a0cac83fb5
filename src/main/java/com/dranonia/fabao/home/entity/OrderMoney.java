/*
 * Carries Wbase's session fields. skillpriceLimit and skillpriceReward arrive as strings, which
 * LowValue.of turns into whole numbers.
 */
package com.dranonia.fabao.home.entity;

/**
 * 价格查询: 请求案件类型/方式/地区/律师; 回复最低价、免费价值和余额.
 */
public class OrderMoney extends Wbase {
	private static final long serialVersionUID = 1L;

	public String caseType;
	public String caseStyle;
	public String regionId;
	public String lawyerUid;
	public String skillpriceLimit;
	public String skillpriceReward;
	public String walletCash;
}
