/*
 * Handler that switches ContactFragment between its session list and its contact list with side
 * bar. It then marks the tab and refreshes the empty view.
 */
package com.dranonia.im.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** what 16 comes from the top tabs: obj 0 shows recent sessions, obj 1 the contact list. */
class ContactHandler extends Handler {
	final ContactFragment fragment;

	ContactHandler(ContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 16 && fragment.allContactList != null) {
			// msg.obj must be an Integer, and any value other than 0 shows the contact list.
			boolean sessions = ((Integer) msg.obj) == 0;
			fragment.allContactList.setVisibility(sessions ? View.VISIBLE : View.GONE);
			fragment.departmentListView.setVisibility(sessions ? View.GONE : View.VISIBLE);
			fragment.sideBar.setVisibility(sessions ? View.GONE : View.VISIBLE);
			fragment.selectTab(sessions ? 0 : 1);
			fragment.updateEmptyView();
		}
	}
}
