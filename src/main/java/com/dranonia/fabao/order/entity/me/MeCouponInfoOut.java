/*
 * Lists free-case allowances for the user and for others, each with case type, count, period,
 * unit, product name and times.
 */
package com.dranonia.fabao.order.entity.me;

import java.util.List;

public class MeCouponInfoOut {
	
	public List<CaseInfo> userFreeCaseInfo;
	public List<CaseInfo> otherFreeCaseInfo;
	
	public class CaseInfo{
		
		public int caseType;
		public int freeCount;
		public int period;
		public int vipUnit;
		public String productName;
		public String startTime;
		public String endTime;
		public String beginTime;
	}
}
