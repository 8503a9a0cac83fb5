/*
 * Handles the reply to a group dissolution. On success the group is dropped from GroupManager's
 * in-memory map, from the database and from BuddyManager's contacts. Only then is a
 * DISSOLUTION_GROUP_OK event raised, carrying the group id and the caller's eventValue, so
 * listeners see the group already gone. Timeout and failure only raise their events.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.im.DB.entity.ContactEntity;
import com.dranonia.im.imservice.event.GroupEvent;
import com.dranonia.im.imservice.timeout.TimedCallback;

class DissolveGroupCallback extends TimedCallback {

	final GroupManager service;

	private final int groupId;
	private final int eventValue;

	DissolveGroupCallback(GroupManager service, int groupId, int eventValue) {
		this.service = service;
		this.groupId = groupId;
		this.eventValue = eventValue;
	}

	@Override
	public void onTimeout() {
		service.triggerEvent(new GroupEvent(GroupEvent.Event.DISSOLUTION_GROUP_TIMEOUT));
	}

	@Override
	public void onSuccess(Object result) {
		// 在内存中的索引移除掉
		service.groupMap.remove(Integer.valueOf(groupId));
		// 更新到DB
		service.dbHelper.deleteGroup(groupId);
		// 通知界面更新群列表的ui
		GroupEvent groupEvent = new GroupEvent(GroupEvent.Event.DISSOLUTION_GROUP_OK);
		// The event's entity is freshly built, and only its id is set.
		ContactEntity dbGroup = new ContactEntity();
		dbGroup.setId(groupId);
		groupEvent.setGroupEntity(dbGroup);
		groupEvent.eventValue = eventValue;

		// 中间cache的逻辑，这时候做下处理
		BuddyManager.getInstance().removeContact(groupId);
		// 界面的处理
		service.triggerEvent(groupEvent);
	}

	@Override
	public void onFailure() {
		service.triggerEvent(new GroupEvent(GroupEvent.Event.DISSOLUTION_GROUP_FAIL));
	}

}
