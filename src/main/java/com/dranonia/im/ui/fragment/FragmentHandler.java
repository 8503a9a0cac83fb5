/*
 * Handler that records ContactFragmentTwo's selected tab. It shows either the session list or the
 * contact list with side bar, then refreshes the empty view.
 */
package com.dranonia.im.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** ContactFragmentTwo's tab switch: obj 0 shows recent sessions, obj 1 the contact list. */
class FragmentHandler extends Handler {
	final ContactFragmentTwo fragment;

	FragmentHandler(ContactFragmentTwo fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Ignored until allContactList exists. msg.obj must be an Integer, and any value other
		// than 0 shows contacts.
		if (msg.what == 16 && fragment.allContactList != null) {
			fragment.selectedIndex = (Integer) msg.obj;
			boolean sessions = fragment.selectedIndex == 0;
			fragment.allContactList.setVisibility(sessions ? View.VISIBLE : View.GONE);
			fragment.departmentListView.setVisibility(sessions ? View.GONE : View.VISIBLE);
			fragment.sideBar.setVisibility(sessions ? View.GONE : View.VISIBLE);
			fragment.updateEmptyView();
		}
	}
}
