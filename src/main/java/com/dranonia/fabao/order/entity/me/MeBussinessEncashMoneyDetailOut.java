/*
 * Response wrapping a bill amount and a drawn amount, both as text.
 */
package com.dranonia.fabao.order.entity.me;

public class MeBussinessEncashMoneyDetailOut {

	public BillMoney billMoney;
	
	public class BillMoney{
		
		public String billMoney;
		public String drawMoney;
	}
}
