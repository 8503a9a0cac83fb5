/*
 * Paged transaction-record response: the page count plus one entry per payment.
 */
package com.dranonia.fabao.order.entity.me;

import java.util.List;

public class MeRecordListOut {
	
	public int pageCount;	//	页数
	public List<PayInfo> payInfo;
	
	
	public class PayInfo {
		
		public String orderSn;	//	订单号
		public String payCashtime;	// 交易时间
		public String payCash;	//	交易金额
		public String payDes;	//	说明
		
	}
}
