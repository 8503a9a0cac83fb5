/*
 * Handles taps in the long-press menu of a group chat, where which is the item index: 0 deletes
 * the session, 1 flips the pinned-to-top flag and posts SET_SESSION_TOP, and 2 flips the group's
 * shield state. Either of the two list fragments can create it, and each constructor takes that
 * fragment's imService at construction time. isTop and isMuted are the states at the moment the
 * menu opened, and each action stores their opposite.
 */
package com.dranonia.im.ui.fragment;

import android.content.DialogInterface;

import com.dranonia.im.convert.SessionUtils;
import com.dranonia.im.imservice.entity.SessionItem;
import com.dranonia.im.imservice.event.SessionEvent;
import com.dranonia.im.imservice.service.IMService;

import de.greenrobot.event.EventBus;

/** Group session menu, items in the order built by the fragment: delete, top, mute. */
class GroupMenuListener implements DialogInterface.OnClickListener {
	final MainFragment fragment;
	private final IMService imService;
	private final SessionItem session;
	private final boolean isTop;
	private final boolean isMuted;

	GroupMenuListener(ContactFragment fragment, SessionItem session, boolean isTop, boolean isMuted) {
		this(fragment, fragment.imService, session, isTop, isMuted);
	}

	GroupMenuListener(ContactFragmentTwo fragment, SessionItem session, boolean isTop, boolean isMuted) {
		this(fragment, fragment.imService, session, isTop, isMuted);
	}

	private GroupMenuListener(MainFragment fragment, IMService imService, SessionItem session,
			boolean isTop, boolean isMuted) {
		this.fragment = fragment;
		this.imService = imService;
		this.session = session;
		this.isTop = isTop;
		this.isMuted = isMuted;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			imService.getMessageManager().deleteSession(session.getSessionKey());
			break;
		case 1:
			// Stores the opposite of the state captured when the menu opened; an example is a
			// pinned session (isTop true) becoming unpinned.
			imService.getConfigSp().setTopSession(session.getSessionKey(), !isTop);
			// Posted so that subscribers to session events learn of the new order.
			EventBus.getDefault().post(SessionEvent.SET_SESSION_TOP);
			break;
		case 2:
			// The second part of a group session key is the group id.
			int groupId = Integer.parseInt(SessionUtils.splitSessionKey(session.getSessionKey())[1]);
			// A muted group (isMuted true) sends 0, which unshields it, while an unmuted one sends
			// 1.
			imService.getGroupManager().shieldGroup(groupId, isMuted ? 0 : 1);
			break;
		}
	}
}
