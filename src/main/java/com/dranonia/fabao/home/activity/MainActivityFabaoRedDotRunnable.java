/*
 * Sends a what 2 message with an empty Bundle to uiHandler, so updateRedDot runs on the handler's
 * thread rather than the caller's.
 */
package com.dranonia.fabao.home.activity;

import android.os.Bundle;
import android.os.Message;

class MainActivityFabaoRedDotRunnable implements Runnable {

	MainActivityFabaoRedDotRunnable(MainActivity_Fabao act) {
		this.activity = act;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 2;
		msg.setData(new Bundle());
		this.activity.uiHandler.sendMessage(msg);
	}

	final MainActivity_Fabao activity;
}
