/*
 * Handles taps in the long-press menu of a single chat, where which is the item index: 0 opens the
 * peer's profile, 1 deletes the session, and 2 flips its pinned-to-top flag. The constructors for
 * the two list fragments copy that fragment's imService. isTop is the state at the moment the menu
 * opened, so item 2 always stores its opposite and then posts SET_SESSION_TOP for subscribers.
 */
package com.dranonia.im.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dranonia.im.convert.SessionUtils;
import com.dranonia.im.imservice.entity.SessionItem;
import com.dranonia.im.imservice.event.SessionEvent;
import com.dranonia.im.imservice.service.IMService;
import com.dranonia.im.ui.activity.UserInfoDetailActivity;

import de.greenrobot.event.EventBus;

/** Single-chat session menu, items in the order built by the fragment: profile, delete, top. */
class SessionMenuListener implements DialogInterface.OnClickListener {
	final MainFragment fragment;
	private final IMService imService;
	private final Context context;
	private final SessionItem session;
	private final boolean isTop;

	SessionMenuListener(ContactFragment fragment, Context context, SessionItem session, boolean isTop) {
		this(fragment, fragment.imService, context, session, isTop);
	}

	SessionMenuListener(ContactFragmentTwo fragment, Context context, SessionItem session, boolean isTop) {
		this(fragment, fragment.imService, context, session, isTop);
	}

	private SessionMenuListener(MainFragment fragment, IMService imService, Context context,
			SessionItem session, boolean isTop) {
		this.fragment = fragment;
		this.imService = imService;
		this.context = context;
		this.session = session;
		this.isTop = isTop;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Intent intent = new Intent(context, UserInfoDetailActivity.class);
			// The peer id is the second part of the session key, parsed to an int and passed under
			// the USERINFO_PEERID extra.
			intent.putExtra("USERINFO_PEERID",
					Integer.parseInt(SessionUtils.splitSessionKey(session.getSessionKey())[1]));
			context.startActivity(intent);
			break;
		case 1:
			imService.getMessageManager().deleteSession(session.getSessionKey());
			break;
		case 2:
			// Stores the opposite of the captured state, then tells event subscribers that the
			// order changed.
			imService.getConfigSp().setTopSession(session.getSessionKey(), !isTop);
			EventBus.getDefault().post(SessionEvent.SET_SESSION_TOP);
			break;
		}
	}
}
