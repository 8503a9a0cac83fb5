/*
 * Payment parameters under wxPay, all strings; package_ avoids the Java keyword package.
 */
package com.dranonia.fabao.home.entity;

public class WeiEntity {
	
	public wPay wxPay;

	public class wPay{
		public String appid;
		public String package_;
		public String noncestr;
		public String timestamp;
		public String partnerid;
		public String prepayid;
		public String sign;	
	}
}
