/*
 * Holds one recent-session row as a plain bean in which every field has a getter and setter, and
 * several fields also get a second accessor pair that reads and writes the same field. The setters
 * never touch sessionKey. Only updateTimestamp rebuilds the key from sessionId and sessionType,
 * and it also sets updated from the shared ServerClock. A caller that changes the id or the type
 * through any setter must call updateTimestamp afterwards, or the key will still describe the old
 * values.
 */
package com.dranonia.im.DB.entity;


/**
 * A recent session, row of the SESSION table, keyed by sessionKey ("sessionType_sessionId").
 */
public class MessageRecord {
    /**
     * Boxed Long, so it stays null until set, while the int fields below default to 0.
     */
    protected Long id;
    /**
     * Setting sessionId or sessionType later does not change this key; it is recomputed only in
     * updateTimestamp.
     */
    protected String sessionKey;
    protected int sessionId;
    protected int sessionType;
    protected String latestMsgData;
    protected int latestMsgType;
    protected int latestMsgId;
    protected int fromUserId;
    protected int updated;
    protected int lastMessageTime;
    protected int createTime;
    protected String name;
    protected int status;
    protected int encrypt;

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getSessionKey() {
        return sessionKey;
    }
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
    public int getSessionId() {
        return sessionId;
    }
    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }
    /**
     * getPeerId and setPeerId use the same field as getSessionId and setSessionId, so a write
     * through either pair is seen by both.
     */
    public int getPeerId() {
        return sessionId;
    }
    public void setPeerId(int sessionId) {
        this.sessionId = sessionId;
    }
    public int getSessionType() {
        return sessionType;
    }
    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }
    /**
     * getType and setType are the same field as sessionType.
     */
    public int getType() {
        return sessionType;
    }
    public void setType(int sessionType) {
        this.sessionType = sessionType;
    }
    public String getLatestMsgData() {
        return latestMsgData;
    }
    public void setLatestMsgData(String latestMsgData) {
        this.latestMsgData = latestMsgData;
    }
    /**
     * getContent and setContent are the same field as latestMsgData.
     */
    public String getContent() {
        return latestMsgData;
    }
    public void setContent(String latestMsgData) {
        this.latestMsgData = latestMsgData;
    }
    public int getLatestMsgType() {
        return latestMsgType;
    }
    public void setLatestMsgType(int latestMsgType) {
        this.latestMsgType = latestMsgType;
    }
    /**
     * getMsgType and setMsgType are the same field as latestMsgType.
     */
    public int getMsgType() {
        return latestMsgType;
    }
    public void setMsgType(int latestMsgType) {
        this.latestMsgType = latestMsgType;
    }
    public int getLatestMsgId() {
        return latestMsgId;
    }
    public void setLatestMsgId(int latestMsgId) {
        this.latestMsgId = latestMsgId;
    }
    /**
     * getMsgId and setMsgId are the same field as latestMsgId.
     */
    public int getMsgId() {
        return latestMsgId;
    }
    public void setMsgId(int latestMsgId) {
        this.latestMsgId = latestMsgId;
    }
    public int getFromUserId() {
        return fromUserId;
    }
    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }
    public int getUpdated() {
        return updated;
    }
    public void setUpdated(int updated) {
        this.updated = updated;
    }
    /**
     * getUpdatedTime and setUpdatedTime are the same field as updated.
     */
    public int getUpdatedTime() {
        return updated;
    }
    public void setUpdatedTime(int updated) {
        this.updated = updated;
    }
    public int getLastMessageTime() {
        return lastMessageTime;
    }
    public void setLastMessageTime(int lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }
    public int getCreateTime() {
        return createTime;
    }
    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getEncrypt() {
        return encrypt;
    }
    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * Any non-zero value counts as encrypted: 1 gives true, and so would 2 or -1. Only 0 gives
     * false.
     */
    public boolean isEncrypted() {
        return encrypt != 0;
    }

    /** Builds the session key from the type and id and stamps the update time. */
    public void updateTimestamp() {
        // The key is built from whatever sessionId and sessionType hold at this moment, so set
        // both of them before calling this.
        sessionKey = com.dranonia.im.convert.SessionUtils.buildSessionKey(sessionId, sessionType);
        // The timestamp comes from the single ServerClock instance, so every record stamped here
        // shares one clock source.
        updated = com.dranonia.im.session.ServerClock.getInstance().currentTime();
    }

}
