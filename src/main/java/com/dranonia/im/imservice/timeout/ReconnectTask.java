package com.dranonia.im.imservice.timeout;

class ReconnectTask implements Runnable {

	final ReconnectManager owner;

	ReconnectTask(ReconnectManager manager) {
		owner = manager;
	}

	@Override
	public void run() {
		// reconnect() is called only after the state and the reconnecting flag are cleared.
		owner.resetState();
		owner.reconnecting = false;
		owner.reconnect();
	}
}
