package com.dranonia.fabao.home.activity;

class DelegatingRunnable implements Runnable {

	DelegatingRunnable(PendingTask obj) {
		this.target = obj;
	}

	@Override
	public void run() {
		// Calls proceed on the owner of the wrapped task, not on the task.
		this.target.owner.proceed();
	}

	final PendingTask target;
}
