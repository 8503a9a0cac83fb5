/*
 * Lawyer profile request selected by guestUid, with an operation type and a last update time.
 */
package com.dranonia.fabao.order.entity.me;

public class MeGetLawyerUserInfoIn extends MeBaseEntityNonSerializableEntity {

	public String optType;
	public long updateTime;
	public String guestUid;
}
