/*
 * Wraps IMSocketManager.handleDisconnect in a Runnable so HeartbeatManager can post it to the
 * application handler.
 */
package com.dranonia.im.imservice.callback;

class HeartbeatReconnectTask implements Runnable {

	final HeartbeatManager owner;

	HeartbeatReconnectTask(HeartbeatManager heartbeatManager) {
		this.owner = heartbeatManager;
	}

	@Override
	public void run() {
		IMSocketManager.getInstance().handleDisconnect();
	}
}
