/*
 * Serializable VIP detail request. The constructor adds the session's user type after the
 * inherited fields have copied the id and token.
 */
package com.dranonia.fabao.order.entity.me;

import com.dranonia.im.session.UserSession;

import java.io.Serializable;

public class MeVipDetailListIn extends MeBaseEntity implements Serializable{

	private static final long serialVersionUID = -7819941319082515363L;
	
	public int userType;
	
	public MeVipDetailListIn() {
		userType = UserSession.getInstance().getLoginInfo().getUserType();
	}
}
