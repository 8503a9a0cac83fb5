/*
 * Persists the data of the user detail screen. userPersonal is saved whenever it is present. When
 * modified is set and the contact is not the logged-in user, several more steps run: contactEntity
 * is saved and passed to ContactDataManager, and its name and remark are copied into any stored
 * friend request. The record is then read back, given pinyin and saved as a contact, and finally a
 * UserDetailInfoUpdate.UPDATE event is posted.
 */
package com.dranonia.im.ui.activity;

import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.FriendRequest;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.e.pinyin.PinYinHelper;
import com.dranonia.im.imservice.callback.ContactDataManager;
import com.dranonia.im.imservice.event.UserDetailInfoUpdate;
import com.dranonia.im.session.UserSession;

import de.greenrobot.event.EventBus;

class SaveUserInfoTask implements Runnable {
    final UserInfoDetailActivity activity;

    SaveUserInfoTask(UserInfoDetailActivity userInfoDetailActivity) {
        this.activity = userInfoDetailActivity;
    }

    @Override
    public void run() {
        if (this.activity.userPersonal != null) {
            DBInterface.getInstance().saveUserPersonal(this.activity.userPersonal);
        }
        // only other users' changed data is written back to the contact lists
        if (this.activity.modified && this.activity.contactEntity.getUserId() != UserSession.getInstance().getLoginInfo().getUserId()) {
            DBInterface.getInstance().saveUser(this.activity.contactEntity);
            // A friendType of 3 or more updates an existing contact; lower values add it as a new
            // one.
            if (this.activity.contactEntity.getFriendType().intValue() >= 3) {
                ContactDataManager.getInstance().updateContact(this.activity.contactEntity);
            } else {
                ContactDataManager.getInstance().addContact(this.activity.contactEntity);
            }
            FriendRequest friendRequest = DBInterface.getInstance().getFriendVerify(this.activity.contactEntity.getUserId());
            // Only the name and remark are copied, and only when a friend request is stored for
            // this user.
            if (friendRequest != null) {
                friendRequest.setName(this.activity.contactEntity.getName());
                friendRequest.setRemark(this.activity.contactEntity.getRemark());
                DBInterface.getInstance().saveFriendVerify(friendRequest);
            }
            // Reads the stored record back by id after saveUser and fills pinyin from its name.
            // The update event is posted last, after all writes.
            ContactEntity2 clone = DBInterface.getInstance().getUserById(this.activity.contactEntity.getUserId());
            PinYinHelper.fillPinyin(clone.getName(), clone.getPinyinElement());
            ContactDataManager.getInstance().saveContact(clone);
            EventBus.getDefault().post(UserDetailInfoUpdate.UPDATE);
        }
    }
}
