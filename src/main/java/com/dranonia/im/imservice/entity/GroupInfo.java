/*
 * Holds one session's unread count and latest message as plain fields with getters and setters.
 * The session key is the only derived value, computed by refresh() from sessionId and sessionType.
 */
package com.dranonia.im.imservice.entity;

import com.dranonia.im.convert.SessionUtils;

/** Unread state of one session as the server lists it (unread count and latest message). */
public class GroupInfo {
    private int sessionType;
    private int sessionId;
    /**
     * Stays null after construction and does not follow setSessionId or setSessionType. Call
     * refresh() after setting both, or getSessionKey returns null or a key built from the old
     * values.
     */
    private String sessionKey;
    private String latestMsgData;
    private int latestMsgId;
    private int latestMsgType;
    private int latestMsgTime;
    private int unreadCount;
    private int fromUserId;

    /** Recomputes the session key after the type or id changed. */
    public void refresh() {
        // Arguments go id first, then type, the same order ChatNavigator.singleSessionKey uses
        // with type 1.
        sessionKey = SessionUtils.buildSessionKey(sessionId, sessionType);
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Returns the same unreadCount as getUnreadCount.
     */
    public int getCount() {
        return unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public String getLatestMsgData() {
        return latestMsgData;
    }

    public void setLatestMsgData(String latestMsgData) {
        this.latestMsgData = latestMsgData;
    }

    public int getLatestMsgId() {
        return latestMsgId;
    }

    public void setLatestMsgId(int latestMsgId) {
        this.latestMsgId = latestMsgId;
    }

    public int getLatestMsgType() {
        return latestMsgType;
    }

    public void setLatestMsgType(int latestMsgType) {
        this.latestMsgType = latestMsgType;
    }

    public int getLatestMsgTime() {
        return latestMsgTime;
    }

    public void setLatestMsgTime(int latestMsgTime) {
        this.latestMsgTime = latestMsgTime;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }
}
