/*
 * Runnable that posts a FriendEvent holding the owning AddFriendManager's current friend list on
 * the default EventBus.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.im.imservice.event.FriendEvent;

import de.greenrobot.event.EventBus;

class FriendEventPoster implements Runnable {

	final AddFriendManager owner;
	
	FriendEventPoster(AddFriendManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		EventBus.getDefault().post(new FriendEvent(true, owner.getFriendList()));
	}

}
