/*
 * Handles the reply to a shield request for one group and user. The constructor captures the
 * requested group id, user id, contact and status so the success path can check the reply against
 * them. On a matching, accepted reply it stores the status on the contact, persists it through the
 * contacts store, updates the friend manager's shield flag for the group's session key, and posts
 * SHIELD_GROUP_OK with the contact.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.im.DB.entity.ContactEntity;
import com.dranonia.im.imservice.event.GroupEvent;
import com.dranonia.im.imservice.event.GroupEvent.Event;
import com.dranonia.im.imservice.group.IMGroupShieldReq;
import com.dranonia.im.imservice.timeout.TimedCallback;
import com.dranonia.im.convert.SessionUtils;
import com.google.gson.Gson;

class ShieldGroupCallback extends TimedCallback {

  ShieldGroupCallback(GroupManager manager, final int groupId,
      final int userId, ContactEntity entity, final int shieldStatus) {
    this.manager = manager;
    this.groupId = groupId;
    this.userId = userId;
    this.entity = entity;
    this.shieldStatus = shieldStatus;
  }

  private final int groupId;
  private final int userId;
  private final ContactEntity entity;
  private final int shieldStatus;

  final GroupManager manager;

  @Override
  public void onTimeout() {
    manager.postEvent(new GroupEvent(Event.SHIELD_GROUP_TIMEOUT));
  }

  @Override
  public void onSuccess(final Object response) {
    Gson gson = new Gson();
    IMGroupShieldReq shieldReq = gson.fromJson((String) response,
        IMGroupShieldReq.class);

    // A non-zero shield_status in the reply counts as rejection, so nothing is stored.
    if (shieldReq.shield_status != 0) {
      manager.postEvent(new GroupEvent(Event.SHIELD_GROUP_FAIL));
      return;
    }

    // A reply for another group or user falls through and posts no event at all.
    if (shieldReq.group_id == groupId && shieldReq.user_id == userId) {
      entity.setShieldStatus(shieldStatus);

      manager.contacts.updateContact(entity);

      // Only a requested status of exactly 1 maps to true; 0 or any other value maps to false.
      boolean status = shieldStatus == 1 ? true
          : false;
      AddFriendManager.getInstance().setGroupShield(
          SessionUtils.buildSessionKey(groupId,
              2), status);
      manager.postEvent(new GroupEvent(Event.SHIELD_GROUP_OK, entity));
    }
  }

  @Override
  public void onFailure() {
    manager.postEvent(new GroupEvent(Event.SHIELD_GROUP_FAIL));
  }

}
