/*
 * Holds a list of cash-out records, each with an amount, a status, request, review and payment
 * times, a bank name, a card number and an invoice number.
 */
package com.dranonia.fabao.home.entity;

import java.io.Serializable;
import java.util.List;

public class ResutlData{
	
	public List<Re> log;
	
	public class Re implements Serializable{
		private static final long serialVersionUID = 6626910021768687608L;
		public String extractcashCash; // 满币申请金额
		/**
		 * The only numeric field; amounts and times stay strings.
		 */
		public int extractcashStatus; // 兑换状态
		public String extractcashTime; // 兑换时间
		public String extractcashCheckTime; // 审核时间（23:59:59之前的，次日中午12点前未打款）
		public String extractcashBankname; // 提现银行名称
		public String extractcashBankid; // 提现银行卡号(为空为未绑定
		public String extractcashInvoice; // 申请单号
		public String extractcashFinishTime; // 打款时间
		}
}
