/*
 * Withdrawal-amount request; the user id and token come from the session.
 */
package com.dranonia.fabao.order.entity.me;

public class MeBussinessEncashMoneyDetailIn extends MeBaseEntityNonSerializableEntity{
	
	public String drawCash;
}
