/*
 * Holds one chat message's fields and offers several of them under second names, which read and
 * write the same field. getSendContent turns the text content into the bytes to send, and getExtra
 * and setExtra are empty hooks that subclasses can override. send and fromSelf sit beside the
 * stored fields. copy duplicates the whole object, subclass fields included, with one shallow
 * clone.
 */
package com.dranonia.im.DB.entity;


/**
 * A chat message, row of the MESSAGE table. Text, image, audio, file and mixed messages extend it.
 */
public class MessageEntity implements Cloneable {
    /**
     * A nullable Long key, matching the _id column in MessageDao.
     */
    protected Long id;
    protected int msgId;
    /**
     * fromId is also fromUserId, and toId below is also toSessionId.
     */
    protected int fromId;
    protected int toId;
    protected String sessionKey;
    /**
     * content is also exposed as msgData, and getSendContent encodes it.
     */
    protected String content;
    protected int msgType;
    protected int displayType;
    /**
     * status is also the sendStatus; both accessor pairs use this field.
     */
    protected int status;
    protected String longitude;
    protected String latitude;
    protected String url;
    /**
     * addressName is also read and written as address.
     */
    protected String addressName;
    protected int encrypt;
    protected int created;
    protected int updated;
    /**
     * These five fields have no Property in MessageDao, so they are not among the MESSAGE columns
     * listed there.
     */
    protected int sessionType;
    protected int protoMsgType;
    protected boolean read;
    protected String filePath;
    protected int peerId;

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public int getMsgId() {
        return msgId;
    }
    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }
    public int getFromId() {
        return fromId;
    }
    public void setFromId(int fromId) {
        this.fromId = fromId;
    }
    public int getFromUserId() {
        return fromId;
    }
    public void setFromUserId(int fromId) {
        this.fromId = fromId;
    }
    public int getToId() {
        return toId;
    }
    public void setToId(int toId) {
        this.toId = toId;
    }
    public int getToSessionId() {
        return toId;
    }
    public void setToSessionId(int toId) {
        this.toId = toId;
    }
    public String getSessionKey() {
        return sessionKey;
    }
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getMsgData() {
        return content;
    }
    public void setMsgData(String content) {
        this.content = content;
    }
    public int getMsgType() {
        return msgType;
    }
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
    public int getDisplayType() {
        return displayType;
    }
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getSendStatus() {
        return status;
    }
    public void setSendStatus(int status) {
        this.status = status;
    }
    public String getLongitude() {
        return longitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getAddressName() {
        return addressName;
    }
    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }
    public String getAddress() {
        return addressName;
    }
    public void setAddress(String addressName) {
        this.addressName = addressName;
    }
    public int getEncrypt() {
        return encrypt;
    }
    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }
    public int getCreated() {
        return created;
    }
    public void setCreated(int created) {
        this.created = created;
    }
    public int getCreateTime() {
        return created;
    }
    public void setCreateTime(int created) {
        this.created = created;
    }
    public int getUpdated() {
        return updated;
    }
    public void setUpdated(int updated) {
        this.updated = updated;
    }
    public int getUpdateTime() {
        return updated;
    }
    public void setUpdateTime(int updated) {
        this.updated = updated;
    }
    public int getSessionType() {
        return sessionType;
    }
    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }
    public int getProtoMsgType() {
        return protoMsgType;
    }
    public void setProtoMsgType(int protoMsgType) {
        this.protoMsgType = protoMsgType;
    }
    public boolean isRead() {
        return read;
    }
    public void setRead(boolean read) {
        this.read = read;
    }
    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public int getPeerId() {
        return peerId;
    }
    public void setPeerId(int peerId) {
        this.peerId = peerId;
    }

    /** Bytes sent to the server; subclasses build their own form. */
    public byte[] getSendContent() {
        // A null content gives an empty array rather than null. Otherwise the text is UTF-8
        // encoded, so "hi" gives 2 bytes and "é" also gives 2.
        return content == null ? new byte[0] : content.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Extra text a subclass keeps beside the content (none here). */
    public String getExtra() {
        // Returns null, meaning no extra text, unless a subclass overrides this.
        return null;
    }

    /**
     * Discards the value, so getExtra still returns null afterwards unless a subclass overrides
     * both methods.
     */
    public void setExtra(String extra) {
    }


    /** Not stored: made on this device to be sent / sent by the logged-in user. */
    protected boolean send;
    protected boolean fromSelf;

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public boolean isFromSelf() {
        return fromSelf;
    }

    public void setFromSelf(boolean fromSelf) {
        this.fromSelf = fromSelf;
    }

    /** A field-by-field copy of the same class. */
    public MessageEntity copy() {
        try {
            // Object.clone makes a shallow copy of the runtime class, so a subclass instance
            // copies as that subclass with its own fields. Strings and other references are
            // shared, not duplicated.
            return (MessageEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while this class implements Cloneable, because Object.clone throws
            // only for classes that do not. The wrap turns the checked exception into an unchecked
            // one.
            throw new IllegalStateException(e);
        }
    }
}
