package com.dranonia.im.imservice.callback;

import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.DB.entity.MessageRecord;
import com.dranonia.im.convert.ProtoBeanConverter;
import com.dranonia.im.convert.SessionUtils;
import com.dranonia.im.imservice.entity.MessageParser;
import com.dranonia.im.imservice.event.PriorityEvent;
import com.dranonia.im.imservice.event.SessionEvent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Chat messages. Service id 2: send (2,8) message JSON → {msg_id}; the server pushes (2,9) a
 * message to its receiver and (2,18) {msg_id, session_id} when it was read; read ack (2,17)
 * {msg_id, user_id, session_id, session_type}; delete a session's messages (2,14) {user_id,
 * session_type, session_id} → {result_code}; server time (2,19) {} → {server_time}. Order pushes
 * (message types 33-44) go to OrderPushManager.
 */
public class MessageManager extends BaseManager {

    public static final int SID_MSG = 2;
    public static final int CID_MSG_DATA = 8;
    public static final int CID_MSG_PUSH = 9;
    public static final int CID_DELETE_SESSION = 14;
    public static final int CID_READ_ACK = 17;
    public static final int CID_SERVER_TIME = 19;

    private static final MessageManager instance = new MessageManager();

    /** Message rows of the local database. */
    final MessageDb messageDb = new MessageDb();
    /** Session rows of the local database. */
    final SessionDb sessionDb = new SessionDb();

    public static MessageManager getInstance() {
        return instance;
    }

    @Override
    public void onStart() {
    }

    public void onLoginOk() {
        com.dranonia.im.session.ServerClock.getInstance().restartTimer();
    }

    public void reset() {
    }

    /** Every few minutes: take the server's clock again. */
    public void onPeriodicSync() {
        IMSocketManager.getInstance().sendRequest(JsonRequestBuilder.getInstance().buildEmptyObject(),
                SID_MSG, CID_SERVER_TIME, new ServerTimeCallback(this));
    }

    /** Sends msg to peerId; saveToDb stores it (with the server's id) when the server took it. */
    public void sendMessage(MessageEntity msg, int peerId, boolean saveToDb) {
        if (msg.getToId() == 0) {
            msg.setToId(peerId);
        }
        if (msg.getSessionKey() == null) {
            msg.setSessionKey(SessionUtils.buildSessionKey(peerId,
                    msg.getMsgType() == 17 || msg.getMsgType() == 18 ? 2 : 1));
        }
        JSONObject body = JsonRequestBuilder.getInstance().buildMessageJson(msg);
        IMSocketManager.getInstance().sendRequest(body, SID_MSG, CID_MSG_DATA,
                new SendMessageCallback(this, saveToDb, msg));
    }

    public long saveMessage(MessageEntity msg) {
        return DBInterface.getInstance().saveMessage(msg);
    }

    /** Push (2,9): a message for the logged-in user. */
    public void handleMessagePush(JSONObject json) {
        MessageEntity msg = ProtoBeanConverter.parseMessageEntity(json);
        if (msg == null) {
            return;
        }
        int type = msg.getMsgType();
        if (type >= 33 && type <= 44) {
            List<MessageEntity> list = new ArrayList<MessageEntity>();
            list.add(msg);
            OrderPushManager.getInstance().handleMessages(list);
            return;
        }
        int self = LoginManager.getInstance().getLoginId();
        int peer = msg.getFromId() == self ? msg.getToId() : msg.getFromId();
        msg.setSessionKey(SessionUtils.buildSessionKey(type == 17 || type == 18 ? msg.getToId() : peer,
                type == 17 || type == 18 ? 2 : 1));
        messageDb.insertOrUpdateMessage(msg);
        sessionDb.updateSession(msg);
        if (type != 17 && type != 18 && ContactDataManager.getInstance().getContact(peer) == null) {
            IMSocketManager.getInstance().sendRequest(JsonRequestBuilder.getInstance().buildUserIdListRequest(self,
                    java.util.Collections.singletonList(peer)), ContactDataManager.SID_BUDDY,
                    ContactDataManager.CID_USERS_BY_ID, new SearchUserMsgCallback(this));
        }
        postEvent(new PriorityEvent(PriorityEvent.Event.MSG_RECEIVED_MESSAGE, msg));
    }

    /** The user read the session: the read ack (2,17) for its latest message. */
    public void sendReadAck(String sessionKey) {
        MessageRecord r = BuddyManager.getInstance().getSession(sessionKey);
        if (r == null) {
            return;
        }
        JSONObject ack = JsonRequestBuilder.getInstance().buildMessageAckRequest(
                LoginManager.getInstance().getLoginId(), r.getLatestMsgId(), r.getSessionId(), r.getSessionType());
        IMSocketManager.getInstance().sendRequest(ack, SID_MSG, CID_READ_ACK);
    }

    /** Push (2,18): the peer read messages. */
    public void handleMessageAck(JSONObject json) {
        notifyDataChanged();
    }

    /** A received message after IMService saw it (PriorityEvent). */
    public void onReceiveMessage(MessageEntity msg) {
    }

    /** Removes the chat between two users, here and on the server. */
    public void clearChatMessages(int userId, int sessionType, int peerId) {
        DBInterface.getInstance().deleteMessagesBetween(userId, peerId);
        BuddyManager.getInstance().removeSession(SessionUtils.buildSessionKey(peerId, sessionType));
        JSONObject body = JsonRequestBuilder.getInstance().buildSessionRequest(userId, sessionType, peerId);
        IMSocketManager.getInstance().sendRequest(body, SID_MSG, CID_DELETE_SESSION, new DeleteMessageCallback(this));
    }

    /** Removes a session from the recent list and its messages, here and on the server. */
    public void deleteSession(String sessionKey) {
        DBInterface.getInstance().deleteMessagesByKey(sessionKey);
        BuddyManager.getInstance().removeSession(sessionKey);
        String[] key = SessionUtils.splitSessionKey(sessionKey);
        IMSocketManager.getInstance().sendRequest(JsonRequestBuilder.getInstance().buildSessionRequest(LoginManager.getInstance().getLoginId(),
                Integer.parseInt(key[0]), Integer.parseInt(key[1])), SID_MSG, CID_DELETE_SESSION, new DeleteMessageCallback(this));
    }

    public void notifyDataChanged() {
        EventBus.getDefault().post(SessionEvent.RECENT_SESSION_LIST_UPDATE);
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /** The message table. */
    static class MessageDb {
        long insertOrUpdateMessage(MessageEntity msg) {
            return DBInterface.getInstance().saveMessage(msg);
        }

        void batchInsertOrUpdateUser(List<ContactEntity2> users) {
            for (ContactEntity2 u : users) {
                ContactDataManager.getInstance().getUserMap().put(u.getId(), u);
            }
            DBInterface.getInstance().saveUsers(users);
        }
    }

    /** The session table. */
    static class SessionDb {
        void updateSession(MessageEntity msg) {
            MessageRecord record = SessionUtils.toSessionEntity(msg);
            // text takes the summary the session list from the server takes (pictures, emoji);
            // BuddyManager saves it with DBInterface.saveSessions' labels of the other types
            if (msg.getMsgType() == 1 || msg.getMsgType() == 17) {
                record.setLatestMsgData(MessageParser.summarizeMessageText(record.getLatestMsgData()));
            }
            String[] key = SessionUtils.splitSessionKey(msg.getSessionKey());
            record.setSessionType(Integer.parseInt(key[0]));
            record.setSessionId(Integer.parseInt(key[1]));
            record.setCreateTime(msg.getCreated());
            record.updateTimestamp();
            BuddyManager.getInstance().updateSession(record);
        }
    }
}
