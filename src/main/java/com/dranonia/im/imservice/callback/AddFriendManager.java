package com.dranonia.im.imservice.callback;

import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.FriendRequest;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.application.IMApplication;
import com.dranonia.im.convert.ProtoBeanConverter;
import com.dranonia.im.imservice.event.NewFriendNotifyEvent;
import com.dranonia.im.imservice.event.UnreadEvent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * Unread messages per session and the pending friend requests. After login it asks for the
 * requests made while the user was away: (1,72) {user_id} → {user_id, addfriend_info_list}.
 * Pushes (2,12) a new request {user_uid, user_nickname, user_headlink, extra_info, oper_time},
 * (2,16) the answer to a request {from_user_id, friendres_status_type}.
 */
public class AddFriendManager extends BaseManager {

    public static final int CID_FRIEND_REQUESTS = 72;

    private static final AddFriendManager instance = new AddFriendManager();

    private final Map<String, Integer> unread = new ConcurrentHashMap<String, Integer>();
    private final Set<String> shielded = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static AddFriendManager getInstance() {
        return instance;
    }

    @Override
    public void onStart() {
    }

    public void onNormalLoginOk() {
        requestFriendRequests();
    }

    public void onLocalNetOk() {
        requestFriendRequests();
    }

    public void reset() {
        unread.clear();
        shielded.clear();
    }

    private void requestFriendRequests() {
        int userId = LoginManager.getInstance().getLoginId();
        IMSocketManager.getInstance().sendRequest(JsonRequestBuilder.getInstance().buildUserOnlyRequest(userId),
                ContactDataManager.SID_BUDDY, CID_FRIEND_REQUESTS, new AddFriendCallback(this, userId));
    }

    /** Counts a received message as unread in its session (not for messages the user sent). */
    public void onReceiveMessage(MessageEntity msg) {
        if (msg.getFromId() == LoginManager.getInstance().getLoginId() || msg.getSessionKey() == null) {
            return;
        }
        Integer count = unread.get(msg.getSessionKey());
        unread.put(msg.getSessionKey(), count == null ? 1 : count + 1);
        EventBus.getDefault().post(new UnreadEvent(UnreadEvent.Event.UNREAD_MSG_RECEIVED));
    }

    /** The session was opened: its messages are read. */
    public void readSession(String sessionKey) {
        if (unread.remove(sessionKey) != null) {
            MessageManager.getInstance().sendReadAck(sessionKey);
        }
        EventBus.getDefault().post(new UnreadEvent(UnreadEvent.Event.SESSION_READED_UNREAD_MSG));
    }

    public int getUnreadCount(String sessionKey) {
        Integer count = unread.get(sessionKey);
        return count == null ? 0 : count;
    }

    /** Unread messages of all sessions that are not shielded. */
    public int getTotalUnreadCount() {
        int total = 0;
        for (Map.Entry<String, Integer> e : unread.entrySet()) {
            if (!shielded.contains(e.getKey())) {
                total += e.getValue();
            }
        }
        return total;
    }

    public void setGroupShield(String sessionKey, boolean shield) {
        if (shield) {
            shielded.add(sessionKey);
        } else {
            shielded.remove(sessionKey);
        }
    }

    /** Friend requests not answered yet. */
    public List<FriendRequest> getFriendList() {
        List<FriendRequest> list = new ArrayList<FriendRequest>();
        for (FriendRequest r : DBInterface.getInstance().loadAllFriendVerifies()) {
            if (r.getState() == 0) {
                list.add(r);
            }
        }
        return list;
    }

    /** Push (2,12): someone asks to be a friend. */
    public void onFriendRequest(JSONObject json) {
        List<FriendRequest> list = new ArrayList<FriendRequest>();
        list.add(ProtoBeanConverter.parseOperUserEntity(json));
        DBInterface.getInstance().saveFriendVerifies(list);
        EventBus.getDefault().post(NewFriendNotifyEvent.ONSUCCESS);
        IMApplication.getHandler().post(new FriendEventPoster(this));
    }

    /** Push (2,16): a request of this user was answered (0 accepted). */
    public void onAddFriendReply(JSONObject json) {
        if (json.optInt("friendres_status_type", -1) == 0) {
            List<Integer> ids = new ArrayList<Integer>();
            ids.add(json.optInt("from_user_id"));
            ContactDataManager.getInstance().addFriendsByIds(ids);
        }
    }

    /** Contacts were refreshed from the server. */
    public void onUsersUpdated() {
        EventBus.getDefault().post(new UnreadEvent(UnreadEvent.Event.UNREAD_MSG_LIST_OK));
    }
}
