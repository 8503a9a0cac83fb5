/*
 * Runs on the main looper every ten seconds after a server disconnect: while the shared connected
 * flag stays false it counts attempts, and on the third it resets the count and reports DISCONNECT
 * to the activity stack instead of rescheduling.
 */
package com.dranonia.im.imservice.connection;

import com.dranonia.fabao.publics.base.ActivityStack;
import com.dranonia.im.imservice.event.DisconnectEvent;

class ReconnectTask implements Runnable {

	ReconnectTask(ConnectionHandler handler) {
		this.handler = handler;
	}

	final ConnectionHandler handler;

	@Override
	public void run() {

		handler.mainHandler.removeCallbacks(this);
		if (ConnectionHandler.connected) {
			handler.mainHandler.removeCallbacks(this);
		} else {
			handler.retryCount++;
			if (handler.retryCount == 3) {
				handler.retryCount = 0;
				ActivityStack.getInstance().onDisconnect(
						DisconnectEvent.DISCONNECT);
			} else {

				handler.mainHandler.postDelayed(this, 10 * 1000);
			}
		}
	}
}
