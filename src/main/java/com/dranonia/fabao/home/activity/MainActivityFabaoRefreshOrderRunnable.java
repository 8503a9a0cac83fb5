/*
 * Sends a what 1 message to uiHandler, so the order list refresh runs on the handler's thread.
 */
package com.dranonia.fabao.home.activity;

import android.os.Message;

class MainActivityFabaoRefreshOrderRunnable implements Runnable {

	MainActivityFabaoRefreshOrderRunnable(MainActivity_Fabao act) {
		this.activity = act;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		this.activity.uiHandler.sendMessage(msg);
	}

	final MainActivity_Fabao activity;
}
