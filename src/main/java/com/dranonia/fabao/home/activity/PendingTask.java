package com.dranonia.fabao.home.activity;

/**
 * The welcome screen's wait: when it runs out, the screen goes on as if tapped.
 */
class PendingTask implements Runnable {

	PendingTask(WelcomUI owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The step itself always runs on the UI thread.
		this.owner.runOnUiThread(new DelegatingRunnable(this));
	}

	final WelcomUI owner;
}
