/*
 * Reads the total unread count from the IM service and passes it as a FriendEvent straight to
 * onEventMainThread, then fixes file messages in the database; imService must already be set.
 */
package com.dranonia.fabao.home.activity;

import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.imservice.event.FriendEvent;

class MainActivityFabaoUnreadRunnable implements Runnable {

	MainActivityFabaoUnreadRunnable(MainActivity_Fabao act) {
		this.activity = act;
	}

	@Override
	public void run() {
		this.activity.onEventMainThread(new FriendEvent(this.activity.imService
				.getUnReadMsgManager().getTotalUnreadCount()));
		DBInterface.getInstance().fixFileMessages();
	}

	final MainActivity_Fabao activity;
}
