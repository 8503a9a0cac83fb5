/*
 * On a click, starts UserInfoDetailActivity with no extras, unlike the self and peer listeners,
 * which pass USERINFO_PEERID.
 */
package com.dranonia.im.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.dranonia.im.ui.activity.UserInfoDetailActivity;

class UserInfoOpenListener implements View.OnClickListener {

	final MessageAdapter adapter;

	UserInfoOpenListener(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, UserInfoDetailActivity.class);
		adapter.context.startActivity(intent);
	}

}
