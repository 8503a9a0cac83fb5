/*
 * Deletes the swiped session through ContactFragment's imService, which is read at the moment of
 * the swipe rather than when this callback is built.
 */
package com.dranonia.im.ui.fragment;

import com.dranonia.im.imservice.entity.SessionItem;
import com.dranonia.im.ui.adapter.RecentSessionAdapter;

/** Swipe "delete" on a recent session row of ContactFragment. */
class RecentAdapterCallback implements RecentSessionAdapter.OnRecentItemListener {
	final ContactFragment fragment;

	RecentAdapterCallback(ContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDelete(SessionItem session) {
		fragment.imService.getMessageManager().deleteSession(session.getSessionKey());
	}
}
