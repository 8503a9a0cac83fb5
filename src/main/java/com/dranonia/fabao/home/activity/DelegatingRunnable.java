/*
 * A Runnable that, when run, calls proceed on the given task's owner.
 */
package com.dranonia.fabao.home.activity;

class DelegatingRunnable implements Runnable {

	DelegatingRunnable(PendingTask task) {
		this.target = task;
	}

	@Override
	public void run() {
		this.target.owner.proceed();
	}

	final PendingTask target;
}
