/*
 * Advances ServerClock once per tick and re-posts itself, so it keeps running until it is removed
 * from the handler.
 */
package com.dranonia.im.session;

import com.dranonia.im.imservice.callback.MessageManager;

class ClockTicker implements Runnable {

	final ServerClock owner;

	ClockTicker(ServerClock serverClock) {
		this.owner = serverClock;
	}

	@Override
	public void run() {
		owner.elapsedSeconds++;
		// 每满5分钟把累计秒数并入服务器时间
		if (owner.elapsedSeconds > 60 * 5) {
			owner.serverTime += owner.elapsedSeconds;
			owner.elapsedSeconds = 0;
			MessageManager.getInstance().onPeriodicSync();
		}

		owner.handler.postDelayed(this, owner.tickIntervalMs);
	}
}
