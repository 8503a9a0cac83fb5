package com.dranonia.im.imservice.callback;

class HeartbeatLoop implements Runnable {

	final HeartbeatManager owner;

	HeartbeatLoop(HeartbeatManager heartbeatManager) {
		this.owner = heartbeatManager;
	}

	@Override
	public void run() {
		// Stop is checked before the 50 s sleep, so one more heartbeat can follow it.
		while (true) {
			if (owner.stopped)
				return;

			try {
				Thread.sleep(50000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return;
			}

			owner.sendHeartbeat();
		}
	}
}
