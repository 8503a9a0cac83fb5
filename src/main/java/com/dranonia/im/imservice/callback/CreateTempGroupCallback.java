/*
 * Reports the result of a create-temporary-group request as group events: timeout and failure post
 * the matching GroupEvent through the given manager, while a success reply is parsed from JSON and
 * passed to the shared GroupManager instance.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.event.GroupEvent;
import com.dranonia.im.imservice.event.GroupEvent.Event;
import com.dranonia.im.imservice.group.IMGroupCreateRsp;
import com.dranonia.im.imservice.timeout.TimedCallback;
import com.google.gson.Gson;

class CreateTempGroupCallback extends TimedCallback {

	CreateTempGroupCallback(GroupManager manager) {
		this.manager = manager;
	}

	@Override
	public void onTimeout() {
		manager.postEvent(new GroupEvent(Event.CREATE_GROUP_TIMEOUT));
	}

	@Override
	public void onSuccess(Object response) {
		try {
			Gson gson = new Gson();
			IMGroupCreateRsp createRsp = gson.fromJson((String) response,
					IMGroupCreateRsp.class);
			GroupManager.getInstance().handleCreateGroupRsp(createRsp);
		} catch (Exception e) {
			// A cast or parse error is logged under the manager's tag, and listeners still receive
			// CREATE_GROUP_FAIL.
			Logger.d(manager.tag, "reqCreateTempGroup parse error");
			manager.postEvent(new GroupEvent(Event.CREATE_GROUP_FAIL));
		}

	}

	@Override
	public void onFailure() {
		manager.postEvent(new GroupEvent(Event.CREATE_GROUP_FAIL));
	}

	final GroupManager manager;
}
