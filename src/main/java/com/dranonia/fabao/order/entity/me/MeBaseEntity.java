/*
 * Serializable request base whose field initializers copy the user id and token from UserSession
 * at construction, so later session changes leave them unchanged.
 */
package com.dranonia.fabao.order.entity.me;

import com.dranonia.im.session.UserSession;

import java.io.Serializable;

public class MeBaseEntity implements Serializable {

	private static final long serialVersionUID = 872570138265744908L;
	
	public int userUid = UserSession.getInstance().getLoginInfo().getUserUid();
	public String userToken = UserSession.getInstance().getToken();
}
