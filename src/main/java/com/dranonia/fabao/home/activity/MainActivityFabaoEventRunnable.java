/*
 * Carries one FriendEvent and, when run, passes it to the main activity's updateUnreadCount, so
 * the update can be posted and run later.
 */
package com.dranonia.fabao.home.activity;

import com.dranonia.im.imservice.event.FriendEvent;

class MainActivityFabaoEventRunnable implements Runnable {

	MainActivityFabaoEventRunnable(MainActivity_Fabao act, FriendEvent evt) {
		this.activity = act;
		this.event = evt;
	}

	@Override
	public void run() {
		this.activity.updateUnreadCount(this.event);
	}

	final MainActivity_Fabao activity;
	private final FriendEvent event;
}
