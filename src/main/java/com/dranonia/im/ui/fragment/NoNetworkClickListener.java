/*
 * Opens the system wireless settings screen through the settings intent action, started from the
 * host tab fragment.
 */
package com.dranonia.im.ui.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/** 无网络提示条：打开系统网络设置 */
class NoNetworkClickListener implements View.OnClickListener {
	final MainFragment fragment;

	NoNetworkClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
