/*
 * Holds one friend request, and some of its setters keep fields tied together. setFbId and
 * setUserId each write both fbId and userId, so the two stay equal whichever is used. getStatus,
 * getFriendStatus and getState, with their setters, all use the status field. headLink doubles as
 * avatar and extraInfo as extraMessage, and setName stores the nickname.
 */
package com.dranonia.im.DB.entity;


/**
 * A friend request, row of the friendVerify table (columns fbid, status), keyed by the requesting user's id.
 * friendStatus, status and state are one value: -1 open, 0 accepted, 1 refused, 2 ignored.
 */
public class FriendRequest {
    protected int fbId;
    protected int userId;
    protected int requestId;
    protected int type;
    protected String nickname;
    protected String headLink;
    protected String extraInfo;
    protected int friendStatus;
    protected int status;
    protected int state;
    protected int created;
    protected int updateTime;
    protected Long id;

    public int getFbId() {
        return fbId;
    }
    public void setFbId(int fbId) {
        this.fbId = fbId;
        // Mirrors the id into userId so that getUserId matches; setUserId does the reverse.
        this.userId = fbId;
    }
    public int getUserId() {
        return userId;
    }
    public int getRequestId() {
        return requestId;
    }
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getHeadLink() {
        return headLink;
    }
    public void setHeadLink(String headLink) {
        this.headLink = headLink;
    }
    public String getAvatar() {
        return headLink;
    }
    public void setAvatar(String headLink) {
        this.headLink = headLink;
    }
    public String getExtraInfo() {
        return extraInfo;
    }
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
    public String getExtraMessage() {
        return extraInfo;
    }
    public void setExtraMessage(String extraInfo) {
        this.extraInfo = extraInfo;
    }
    public int getFriendStatus() {
        // Reads the status field, so values set through setStatus or setState show here too.
        return status;
    }
    public void setFriendStatus(int friendStatus) {
        this.status = friendStatus;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getState() {
        // Also reads status; for example, setFriendStatus(1) makes getState return 1.
        return status;
    }
    public void setState(int state) {
        this.status = state;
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
    public int getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    /** The requesting user; also the row's fbid. */
    public void setUserId(int userId) {
        this.userId = userId;
        // Same pairing as setFbId: whichever of the two setters is called last decides both
        // fields.
        this.fbId = userId;
    }

    // Set by the profile screen when the requester's name or remark changes (im/ui SaveUserInfoTask).
    protected String remark;
    public void setName(String name) {
        // Delegates to setNickname, so getNickname returns the new name.
        setNickname(name);
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
}
