/*
 * Runnable that posts a FriendEvent carrying a friend-request count on the default EventBus when
 * the handler runs it.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.im.imservice.event.FriendEvent;

import de.greenrobot.event.EventBus;

class FriendEventDelayPoster implements Runnable {

	final AddFriendCallback owner;
	
	private final int count;
	
	FriendEventDelayPoster(AddFriendCallback owner, int count) {
		this.owner = owner;
		this.count = count;
	}
	
	@Override
	public void run() {
		// 延时发送广播
		EventBus.getDefault().post(new FriendEvent(count, true, true));
	}

}
