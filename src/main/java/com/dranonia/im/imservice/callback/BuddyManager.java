package com.dranonia.im.imservice.callback;

import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.MessageRecord;
import com.dranonia.im.convert.ProtoBeanConverter;
import com.dranonia.im.imservice.entity.GroupInfo;
import com.dranonia.im.imservice.entity.SessionItem;
import com.dranonia.im.imservice.event.SessionEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * The recent sessions (chats) of the logged-in user, by session key; stored in the SESSION table.
 * Push (1,57) {session_list | session} adds or updates sessions; (1,62) {session_id,
 * session_type} removes one.
 */
public class BuddyManager extends BaseManager {

    private static final BuddyManager instance = new BuddyManager();
    private final Map<String, MessageRecord> sessions = new ConcurrentHashMap<String, MessageRecord>();
    private boolean sessionListReady = false;

    public static BuddyManager getInstance() {
        return instance;
    }

    @Override
    public void onStart() {
    }

    public void onNormalLoginOk() {
        reloadSessions();
    }

    public void onLocalLoginOk() {
        reloadSessions();
    }

    public void onLocalNetOk() {
        reloadSessions();
    }

    public void reset() {
        sessions.clear();
        sessionListReady = false;
    }

    /** Reads the sessions from the database again and tells the screens. */
    public void reloadSessions() {
        sessions.clear();
        for (MessageRecord r : DBInterface.getInstance().getAllSessions()) {
            if (r.getSessionKey() != null) {
                sessions.put(r.getSessionKey(), r);
            }
        }
        sessionListReady = true;
        EventBus.getDefault().post(SessionEvent.RECENT_SESSION_LIST_SUCCESS);
    }

    public void reloadRecentSessions() {
        reloadSessions();
    }

    public boolean isSessionListReady() {
        return sessionListReady;
    }

    public MessageRecord getSession(String sessionKey) {
        return sessionKey == null ? null : sessions.get(sessionKey);
    }

    /** Stores a session (new message) and tells the screens. */
    public void updateSession(MessageRecord record) {
        if (record.getSessionKey() == null) {
            record.updateTimestamp();
        }
        MessageRecord old = sessions.get(record.getSessionKey());
        if (old != null) {
            record.setId(old.getId());
        }
        sessions.put(record.getSessionKey(), record);
        DBInterface.getInstance().saveSessions(java.util.Collections.singletonList(record));
        EventBus.getDefault().post(SessionEvent.RECENT_SESSION_LIST_UPDATE);
    }

    public void removeSession(String sessionKey) {
        sessions.remove(sessionKey);
        DBInterface.getInstance().deleteSession(sessionKey);
        EventBus.getDefault().post(SessionEvent.RECENT_SESSION_LIST_UPDATE);
    }

    /** Drops the sessions with a user or group of that id. */
    public void removeSession(int peerId) {
        removeContact(peerId);
    }

    public void removeContact(int peerId) {
        for (MessageRecord r : new ArrayList<MessageRecord>(sessions.values())) {
            if (r.getSessionId() == peerId) {
                removeSession(r.getSessionKey());
            }
        }
    }

    /** The sessions, newest first, as the session list shows them. */
    public List<SessionItem> getRecentSessions() {
        List<MessageRecord> records = new ArrayList<MessageRecord>(sessions.values());
        java.util.Collections.sort(records, new java.util.Comparator<MessageRecord>() {
            @Override
            public int compare(MessageRecord a, MessageRecord b) {
                return b.getUpdated() - a.getUpdated();
            }
        });
        List<SessionItem> items = new ArrayList<SessionItem>();
        for (MessageRecord r : records) {
            GroupInfo unread = new GroupInfo();
            unread.setUnreadCount(AddFriendManager.getInstance().getUnreadCount(r.getSessionKey()));
            if (r.getSessionType() == 2) {
                ContactEntity group = GroupManager.getInstance().getGroup(r.getSessionId());
                items.add(new SessionItem(r, group, unread));
            } else {
                ContactEntity2 contact = ContactDataManager.getInstance().getContact(r.getSessionId());
                items.add(new SessionItem(r, contact, unread));
            }
        }
        return items;
    }

    public List<SessionItem> getRecentSessionList() {
        return getRecentSessions();
    }

    /** Push (1,57): sessions added or changed. */
    public void handleBuddyEvent(JSONObject json) {
        JSONArray list = json.optJSONArray("session_list");
        if (list == null) {
            list = new JSONArray().put(json);
        }
        for (int i = 0; i < list.length(); i++) {
            MessageRecord r = ProtoBeanConverter.parseSessionEntity(list.optJSONObject(i));
            if (r != null) {
                updateSession(r);
            }
        }
    }

    /** Push (1,62): a session was removed. */
    public void handleBuddyReply(JSONObject json) {
        removeSession(com.dranonia.im.convert.SessionUtils.buildSessionKey(
                json.optInt("session_id"), json.optInt("session_type", 1)));
    }
}
