/*
 * Paged request for a lawyer's evaluations, selected by guestUid.
 */
package com.dranonia.fabao.order.entity.me;

public class MeLawyerEvaluateIn extends MeBaseEntityNonSerializableEntity {

	public String startIndex;
	public String pageSize;
	public String guestUid;
}
