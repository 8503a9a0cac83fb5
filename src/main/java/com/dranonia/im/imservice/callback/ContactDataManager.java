package com.dranonia.im.imservice.callback;

import android.content.Context;

import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.convert.ProtoBeanConverter;
import com.dranonia.im.imservice.event.UserInfoEvent;
import com.dranonia.im.imservice.timeout.TimedCallback;
import com.dranonia.im.session.ServerClock;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * The contacts (friends) of the logged-in user: kept in memory by user id, stored in the local
 * database, loaded from the server after login. Requests: friend list (1,60) {user_id,
 * latest_update_time}, answered by a push (1,60) {user_list}; users by id (1,59) {user_id,
 * user_id_list} → {user_list}. Pushes (1,64) and (1,70) {user_list | user} change or add contacts.
 */
public class ContactDataManager extends BaseManager {

    public static final int SID_BUDDY = 1;
    public static final int CID_USERS_BY_ID = 59;
    public static final int CID_CONTACT_LIST = 60;

    private static final ContactDataManager instance = new ContactDataManager();

    private final Map<Integer, ContactEntity2> userMap = new ConcurrentHashMap<Integer, ContactEntity2>();
    private boolean ready = false;

    public static ContactDataManager getInstance() {
        return instance;
    }

    public static ContactDataManager instance() {
        return instance;
    }

    @Override
    public void onStart() {
    }

    public void onNormalLoginOk() {
        loadFromDb();
        requestContactList();
    }

    public void onLocalLoginOk() {
        loadFromDb();
    }

    public void onLocalNetOk() {
        requestContactList();
    }

    public void reset() {
        userMap.clear();
        ready = false;
    }

    private void loadFromDb() {
        userMap.clear();
        for (ContactEntity2 c : DBInterface.getInstance().loadAllUsers()) {
            userMap.put(c.getId(), c);
        }
        if (!userMap.isEmpty()) {
            ready = true;
            EventBus.getDefault().post(UserInfoEvent.USER_INFO_OK);
        }
    }

    private void requestContactList() {
        JSONObject body = JsonRequestBuilder.getInstance().buildUpdateTimeRequest(
                LoginManager.getInstance().getLoginId(), DBInterface.getInstance().getMaxUserVersion());
        IMSocketManager.getInstance().sendRequest(body, SID_BUDDY, CID_CONTACT_LIST);
    }

    // ------------------------------------------------------------- queries

    public ContactEntity2 getContact(int userId) {
        return userMap.get(userId);
    }

    public ContactEntity2 getContactById(int userId) {
        return userMap.get(userId);
    }

    public ContactEntity2 findContact(int userId) {
        return userMap.get(userId);
    }

    public ContactEntity2 getContactByPhone(String phone) {
        for (ContactEntity2 c : userMap.values()) {
            if (phone != null && phone.equals(c.getPhone())) {
                return c;
            }
        }
        return null;
    }

    public Map<Integer, ContactEntity2> getUserMap() {
        return userMap;
    }

    public Map<Integer, ContactEntity2> getContactMap() {
        return userMap;
    }

    /** Friends (friend status 3 or more, status not -1, i.e. not deleted) sorted by the pinyin of their names. */
    public List<ContactEntity2> getContactList() {
        List<ContactEntity2> list = new ArrayList<ContactEntity2>();
        for (ContactEntity2 c : userMap.values()) {
            if (c.getFriendStatus() >= 3 && c.getStatus() != -1 && c.getId() != LoginManager.getInstance().getLoginId()) {
                list.add(c);
            }
        }
        Collections.sort(list, new Comparator<ContactEntity2>() {
            @Override
            public int compare(ContactEntity2 a, ContactEntity2 b) {
                String pa = a.getPinyin() == null ? "" : a.getPinyin();
                String pb = b.getPinyin() == null ? "" : b.getPinyin();
                return pa.compareTo(pb);
            }
        });
        return list;
    }

    public List<ContactEntity2> getContacts() {
        return getContactList();
    }

    public List<ContactEntity2> getGroupContacts() {
        return getContactList();
    }

    public List<ContactEntity2> getDepartmentList() {
        return getContactList();
    }

    public boolean isContactDataReady() {
        return ready;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isUserDataReady() {
        return ready;
    }

    // ------------------------------------------------------------- changes

    public void addContact(ContactEntity2 contact) {
        saveContact(contact);
    }

    public void addContact(UserEntity user) {
        saveContact(user);
    }

    public void saveContact(ContactEntity2 contact) {
        userMap.put(contact.getId(), contact);
        DBInterface.getInstance().saveUser(contact);
        EventBus.getDefault().post(UserInfoEvent.USER_INFO_UPDATE);
    }

    public void saveContact(UserEntity user) {
        ContactEntity2 c = new ContactEntity2();
        c.setId(user.getId());
        c.setNickName(user.getNickName() != null ? user.getNickName() : user.getRealName());
        c.setName(user.getRealName());
        c.setAvatar(user.getAvatar());
        c.setPhone(user.getPhone());
        c.setGender(user.getGender());
        c.setUserType(user.getUserType() == null ? 0 : user.getUserType());
        int now = ServerClock.getInstance().currentTime();
        c.setCreated(now);
        c.setUpdated(now);
        saveContact(c);
    }

    public void updateContact(ContactEntity2 contact) {
        saveContact(contact);
    }

    /** A group's settings changed (for example its shield state). */
    public void updateContact(ContactEntity group) {
        GroupManager.getInstance().saveGroup(group);
    }

    public void removeContact(int userId) {
        userMap.remove(userId);
    }

    /** Fetches the users of ids from the server and keeps them as friends. */
    public void addFriendsByIds(List<Integer> ids) {
        JSONObject body = JsonRequestBuilder.getInstance().buildUserIdListRequest(
                LoginManager.getInstance().getLoginId(), ids);
        IMSocketManager.getInstance().sendRequest(body, SID_BUDDY, CID_USERS_BY_ID, new TimedCallback() {
            @Override
            public void onTimeout() {
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    saveUsers(new JSONObject((String) result));
                    EventBus.getDefault().post(UserInfoEvent.USER_INFO_UPDATE);
                } catch (Exception e) {
                    // a bad reply leaves the contacts unchanged
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private int saveUsers(JSONObject json) {
        JSONArray array = json.optJSONArray("user_list");
        List<ContactEntity2> list = new ArrayList<ContactEntity2>();
        int now = ServerClock.getInstance().currentTime();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ContactEntity2 c = ProtoBeanConverter.parseUserEntity(array.optJSONObject(i), now);
                if (c != null) {
                    c.setCreated(now);
                    c.setUpdated(now);
                    list.add(c);
                }
            }
        } else if (json.optJSONObject("user") != null) {
            list.add(ProtoBeanConverter.parseUserEntity(json.optJSONObject("user"), now));
        }
        for (ContactEntity2 c : list) {
            userMap.put(c.getId(), c);
        }
        DBInterface.getInstance().saveUsers(list);
        return list.size();
    }

    /** Push (1,60): the whole friend list. */
    public void onContactList(JSONObject json) {
        saveUsers(json);
        ready = true;
        EventBus.getDefault().post(UserInfoEvent.USER_INFO_OK);
    }

    /** Push (1,64): contacts changed. */
    public void onContactChange(JSONObject json) {
        saveUsers(json);
        EventBus.getDefault().post(UserInfoEvent.USER_INFO_UPDATE);
    }

    /** Push (1,70): contacts updated. */
    public void onContactUpdate(JSONObject json) {
        saveUsers(json);
        EventBus.getDefault().post(UserInfoEvent.USER_INFO_UPDATE);
    }
}
