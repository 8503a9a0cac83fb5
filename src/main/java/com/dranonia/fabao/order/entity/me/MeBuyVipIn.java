/*
 * VIP purchase request; the constructor adds the session's user type after the inherited
 * initializers have copied the user id and token.
 */
package com.dranonia.fabao.order.entity.me;

import com.dranonia.im.session.UserSession;

public class MeBuyVipIn extends MeBaseEntityNonSerializableEntity {

	public String productSn;
	public int vipPrice;
	public int cardType;
	public int num;
	public short userType;
	
	public MeBuyVipIn() {
		userType = UserSession.getInstance().getLoginInfo().getUserType();
	}
}
