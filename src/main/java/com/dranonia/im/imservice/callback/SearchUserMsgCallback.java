/*
 * Handles a user-search reply by parsing each user_list entry into a ContactEntity2, stamping each
 * with the reply's latest_update_time. It saves the first user as a contact and batch-writes all
 * the users to the message database. It then tells the manager the data changed and posts
 * TempChatEvent.ONSUCCESS. Timeouts and failures do nothing.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.convert.ProtoBeanConverter;
import com.dranonia.im.imservice.event.TempChatEvent;
import com.dranonia.im.imservice.timeout.TimedCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchUserMsgCallback extends TimedCallback {
    final MessageManager manager;

    SearchUserMsgCallback(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onSuccess(Object response) {
        JSONObject parsedSearchUserJson = JsonRequestBuilder.getInstance().parseJson((String) response, "_reqSearchUserMsgServer");
        int sessionCreateTime = parsedSearchUserJson.optInt("latest_update_time");

        JSONArray userArray = JsonRequestBuilder.getInstance().parseJsonArray(parsedSearchUserJson, "user_list", "_reqSearchUserMsgServer");
        int length = userArray.length();
        List<ContactEntity2> users = new ArrayList<>();
        for (int i = 0; i < length; i++) {

            try {
                // An entry that fails to parse is skipped after its stack trace is printed, so the
                // list can be shorter than the array.
                users.add(ProtoBeanConverter.parseUserEntity(userArray.getJSONObject(i), sessionCreateTime));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // With no parsed users no contact is saved, yet the empty batch write, change notice and
        // success event still run.
        if (!users.isEmpty()) {
            ContactDataManager.getInstance().saveContact(users.get(0));
        }
        manager.messageDb.batchInsertOrUpdateUser(users);
        manager.notifyDataChanged();
        manager.postEvent(TempChatEvent.ONSUCCESS);

    }

    @Override
    public void onFailure() {

    }

}
