/*
 * Opens the chat for the tapped group. The session key is built from the group id with session
 * type 2, which the chat screen treats as a group.
 */
package com.dranonia.im.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dranonia.im.convert.SessionUtils;
import com.dranonia.im.session.ChatNavigator;

/** 点击群：打开群聊 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final SearchGroupActivity activity;

	GroupItemClickListener(SearchGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatNavigator.openSession(activity,
				SessionUtils.buildSessionKey(activity.groups.get(position).getGroupId(), 2));
	}
}
