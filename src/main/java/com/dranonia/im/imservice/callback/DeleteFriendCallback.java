package com.dranonia.im.imservice.callback;

import com.dranonia.im.imservice.event.DeleteFriendEvent;
import com.dranonia.im.imservice.timeout.TimedCallback;

/**
 * 删除好友的回调
 */
class DeleteFriendCallback extends TimedCallback {
	final FriendService friendService;
	private final int friendId;
	/**
	 * deleteType holds the loginId passed from deleteFriend.
	 */
	private final int deleteType;
	DeleteFriendCallback(FriendService friendService, final int friendId, 
			final int loginId) {
		this.friendService = friendService;
		this.friendId = friendId;
		this.deleteType = loginId;
	}

	@Override
	public void onTimeout() {
		friendService.postDeleteEvent(DeleteFriendEvent.DeleteEvent.ONTIMEOUT);
	}

	@Override
	public void onSuccess(Object response) {
		// Set only on success and before posting, so listeners can read them from the event class.
		// The reply body is not inspected; isFriend tells a friend from a stranger's session.
		DeleteFriendEvent.friendId = friendId;
		DeleteFriendEvent.deleteType = deleteType;
		com.dranonia.im.DB.entity.ContactEntity2 friend = ContactDataManager.getInstance().findContact(friendId);
		DeleteFriendEvent.isFriend = friend != null && friend.getFriendStatus() >= 3;
		friendService.postDeleteEvent(DeleteFriendEvent.DeleteEvent.ONSUCCESS);
	}

	@Override
	public void onFailure() {
		friendService.postDeleteEvent(DeleteFriendEvent.DeleteEvent.ONFAILD);
	}
}
