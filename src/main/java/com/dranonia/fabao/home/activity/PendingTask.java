package com.dranonia.fabao.home.activity;

import java.util.TimerTask;

/**
 * The welcome screen's wait: when it runs out, the screen goes on as if tapped.
 */
class PendingTask extends TimerTask {

	PendingTask(WelcomUI owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The timer thread hands the step to the UI thread.
		this.owner.runOnUiThread(new DelegatingRunnable(this));
	}

	final WelcomUI owner;
}
