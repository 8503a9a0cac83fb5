/*
 * Reports the result of a change-group-member request as group events: timeout and failure post
 * the matching GroupEvent through the given manager, while a success reply is parsed from JSON and
 * passed to the shared GroupManager instance.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.event.GroupEvent;
import com.dranonia.im.imservice.event.GroupEvent.Event;
import com.dranonia.im.imservice.group.IMGroupChangeMemberRsp;
import com.dranonia.im.imservice.timeout.TimedCallback;
import com.google.gson.Gson;

class ChangeGroupMemberCallback extends TimedCallback {

  ChangeGroupMemberCallback(GroupManager manager) {
    this.manager = manager;
  }

  final GroupManager manager;

  @Override
  public void onTimeout() {
    manager.postEvent(new GroupEvent(Event.CHANGE_GROUP_MEMBER_TIMEOUT));
  }

  @Override
  public void onSuccess(Object response) {

    try {
      Gson gson = new Gson();
      // A non-string response or malformed JSON throws here, and the catch turns that into a
      // CHANGE_GROUP_MEMBER_FAIL event instead of letting it escape.
      IMGroupChangeMemberRsp rsp = gson.fromJson((String) response,
          IMGroupChangeMemberRsp.class);
      GroupManager.getInstance().handleChangeMemberRsp(rsp);

    } catch (Exception e) {
      Logger.d("reqChangeGroupMember parse error!");
      manager.postEvent(new GroupEvent(Event.CHANGE_GROUP_MEMBER_FAIL));
    }
  }

  @Override
  public void onFailure() {
    manager.postEvent(new GroupEvent(Event.CHANGE_GROUP_MEMBER_FAIL));
  }
}
