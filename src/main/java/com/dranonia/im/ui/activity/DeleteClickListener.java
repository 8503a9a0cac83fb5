/*
 * Removes the adapter row at the position stored when the listener was built; the position is not
 * re-read at click time.
 */
package com.dranonia.im.ui.activity;

import android.view.View;

/** 新朋友列表右滑出的“删除” */
class DeleteClickListener implements View.OnClickListener {
	final NewFriendActivity.FriendRequestAdapter adapter;
	private final int position;

	DeleteClickListener(NewFriendActivity.FriendRequestAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.removeItem(position);
	}
}
