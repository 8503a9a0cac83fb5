/*
 * Carries the same session-copied user id and token as MeBaseEntity, for request types that are
 * not Serializable.
 */
package com.dranonia.fabao.order.entity.me;

import com.dranonia.im.session.UserSession;

public class MeBaseEntityNonSerializableEntity {

	public int userUid = UserSession.getInstance().getLoginInfo().getUserUid();
	public String userToken = UserSession.getInstance().getToken();
}
