/*
 * Handles the reply to leaving a group, using the same removal order as dissolution: memory map,
 * database, contacts, then an EXIT_GROUP_OK event with the group id and eventValue. The given
 * activity is finished on timeout and failure before their events are raised, but not on success.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.im.DB.entity.ContactEntity;
import com.dranonia.im.imservice.event.GroupEvent;
import com.dranonia.im.imservice.timeout.TimedCallback;
import com.dranonia.im.ui.activity.EditFriendRemarkActivity;

/**
 * 退群的回调
 */
class ExitGroupCallback extends TimedCallback {

	final GroupManager service;

	private final EditFriendRemarkActivity activity;
	private final int groupId;
	private final int eventValue;

	ExitGroupCallback(GroupManager service, EditFriendRemarkActivity activity,
			int groupId, int eventValue) {
		this.service = service;
		this.activity = activity;
		this.groupId = groupId;
		this.eventValue = eventValue;
	}

	@Override
	public void onTimeout() {
		if (activity != null) {
			activity.finish();
		}

		service.triggerEvent(new GroupEvent(GroupEvent.Event.EXIT_GROUP_TIMEOUT));
	}

	@Override
	public void onSuccess(Object result) {
		service.groupMap.remove(Integer.valueOf(groupId));
		// 更新本地DB
		service.dbHelper.deleteGroup(groupId);
		// 内存数据的处理
		BuddyManager.getInstance().removeContact(groupId);

		// 通知界面更新
		GroupEvent groupEvent = new GroupEvent(GroupEvent.Event.EXIT_GROUP_OK);
		ContactEntity group = new ContactEntity();
		groupEvent.eventValue = eventValue;
		group.setId(groupId);
		groupEvent.setGroupEntity(group);
		// Raised last, after every removal, so handlers never find the group still in the map or
		// in the contacts.
		service.triggerEvent(groupEvent);
	}

	@Override
	public void onFailure() {
		if (activity != null) {
			activity.finish();
		}

		service.triggerEvent(new GroupEvent(GroupEvent.Event.EXIT_GROUP_FAIL));
	}

}
