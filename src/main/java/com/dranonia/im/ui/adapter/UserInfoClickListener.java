/*
 * On a click, opens UserInfoDetailActivity with USERINFO_PEERID set to the adapter's selfContact
 * or peerContact peer id. The isSelf flag fixed at construction chooses which one, and the contact
 * is read at click time.
 */
package com.dranonia.im.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.dranonia.im.ui.activity.UserInfoDetailActivity;

class UserInfoClickListener implements View.OnClickListener {

	final MessageAdapter adapter;

	private final boolean isSelf;

	UserInfoClickListener(MessageAdapter adapter, boolean isSelf) {
		this.adapter = adapter;
		this.isSelf = isSelf;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, UserInfoDetailActivity.class);
		if (isSelf) {
			intent.putExtra("USERINFO_PEERID", adapter.selfContact.getPeerId());
		} else {
			intent.putExtra("USERINFO_PEERID", adapter.peerContact.getPeerId());
		}
		adapter.context.startActivity(intent);
	}

}
