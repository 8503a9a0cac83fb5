/*
 * Turns the server's answer to an add-friend request into one of the AddFriendEvent constants
 * posted on the default EventBus: timeout, success or failure. Only result_code 0 counts as
 * success, and because optInt defaults to 0, a reply without that field also posts ONSUCCESS.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.im.imservice.event.AddFriendEvent;
import com.dranonia.im.imservice.timeout.TimedCallback;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 申请添加好友的回调
 */
class AddFriendCallback2 extends TimedCallback {
	final FriendService friendService;
	AddFriendCallback2(FriendService friendService) {
		this.friendService = friendService;
	}

	@Override
	public void onTimeout() {
		EventBus.getDefault().post(AddFriendEvent.ONTIMEOUT);
	}

	@Override
	public void onSuccess(Object response) {
		JSONObject json = JsonRequestBuilder.getInstance()
				.parseJson((String) response, "reqAddFriendMsgServer");
		int resultCode = json
				.optInt("result_code");
		if (resultCode == 0) {
			EventBus.getDefault().post(AddFriendEvent.ONSUCCESS);
		}else {
			EventBus.getDefault().post(AddFriendEvent.ONFAILD);
		}
	}

	@Override
	public void onFailure() {
		EventBus.getDefault().post(AddFriendEvent.ONFAILD);
	}
}
