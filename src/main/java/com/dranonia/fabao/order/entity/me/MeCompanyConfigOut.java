/*
 * Response holding the company name and address and the receiver's name and phone.
 */
package com.dranonia.fabao.order.entity.me;

public class MeCompanyConfigOut {

	public CompanyInfo config;
	
	public class CompanyInfo{
		
		public String companyName;
		public String receiverName;
		public String receiverTel;
		public String companyAddress;
	}
}
