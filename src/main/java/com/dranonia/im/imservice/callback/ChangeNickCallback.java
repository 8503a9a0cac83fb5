/*
 * Completes a nickname change on behalf of GroupManager. Each outcome first finishes the given
 * activity, if there is one. Success then passes the result on to onChangeNickSuccess, while
 * timeout and failure raise the matching GroupEvent.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.im.imservice.event.GroupEvent;
import com.dranonia.im.imservice.timeout.TimedCallback;
import com.dranonia.im.ui.activity.EditFriendRemarkActivity;

class ChangeNickCallback extends TimedCallback {

	final GroupManager service;

	private final EditFriendRemarkActivity activity;

	ChangeNickCallback(GroupManager service, EditFriendRemarkActivity activity) {
		this.service = service;
		this.activity = activity;
	}

	@Override
	public void onTimeout() {
		if (activity != null) {
			activity.finish();
		}

		service.triggerEvent(new GroupEvent(GroupEvent.Event.CHANGE_NICK_TIMEOUT));
	}

	@Override
	public void onSuccess(Object result) {
		if (activity != null) {
			activity.finish();
		}

		// The result must be a String; anything else throws ClassCastException here.
		service.onChangeNickSuccess((String) result);
	}

	@Override
	public void onFailure() {
		if (activity != null) {
			activity.finish();
		}

		service.triggerEvent(new GroupEvent(GroupEvent.Event.CHANGE_NICK_FAIL));
	}

}
