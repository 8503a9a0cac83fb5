package com.dranonia.im.imservice.callback;

class HeartbeatLoop implements Runnable {

	final HeartbeatManager owner;

	HeartbeatLoop(HeartbeatManager heartbeatManager) {
		this.owner = heartbeatManager;
	}

	@Override
	public void run() {
		// Stop is checked before and after the 50 s sleep; a loop that a later start replaced ends.
		while (true) {
			if (owner.stopped || owner.loopTask != this)
				return;

			try {
				Thread.sleep(50000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return;
			}
			if (owner.stopped || owner.loopTask != this)
				return;

			owner.sendHeartbeat();
		}
	}
}
