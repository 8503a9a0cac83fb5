/*
 * Runs one reconnect attempt for ReconnectManager. State is reset and reconnecting is cleared
 * before reconnect() is called, so that call starts with reconnecting false.
 */
package com.dranonia.im.imservice.timeout;

import com.dranonia.im.imservice.callback.ReconnectManager;

public class ReconnectTask implements Runnable {

	final ReconnectManager owner;

	public ReconnectTask(ReconnectManager manager) {
		owner = manager;
	}

	@Override
	public void run() {
		owner.resetState();
		owner.reconnecting = false;
		owner.reconnect();
	}
}
