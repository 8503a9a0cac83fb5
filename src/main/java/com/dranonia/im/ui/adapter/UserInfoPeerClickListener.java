/*
 * On a click, opens UserInfoDetailActivity with the adapter's peerContact peer id as
 * USERINFO_PEERID. The peer is read at click time, so it follows whatever peerContact the adapter
 * holds when tapped.
 */
package com.dranonia.im.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.dranonia.im.ui.activity.UserInfoDetailActivity;

class UserInfoPeerClickListener implements View.OnClickListener {

	final MessageAdapter adapter;

	UserInfoPeerClickListener(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, UserInfoDetailActivity.class);
		intent.putExtra("USERINFO_PEERID", adapter.peerContact.getPeerId());
		adapter.context.startActivity(intent);
	}

}
