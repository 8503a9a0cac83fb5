/*
 * Handles messages sent to the main activity's uiHandler: what 1 refreshes the order fragment if
 * it exists, what 2 updates the red dot, and other values are ignored.
 */
package com.dranonia.fabao.home.activity;

import android.os.Handler;
import android.os.Message;

class MainActivityFabaoHandler extends Handler {

	MainActivityFabaoHandler(MainActivity_Fabao act) {
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (this.activity.fabaoOrderFragment != null) {
				this.activity.fabaoOrderFragment.refreshOrders();
			}
		} else if (msg.what == 2) {
			this.activity.updateRedDot();
		}
	}

	final MainActivity_Fabao activity;
}
