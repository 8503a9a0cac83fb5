/*
 * Holds one group member's row and offers its fields under alternate names. key is also the
 * userKey, userId is also the peerId, nickName is also nickname and realName, groupNickname is
 * also groupNickName and displayName, and avatar is also headLink. Each pair reads and writes one
 * field. No accessor derives one field from another.
 */
package com.dranonia.im.DB.entity;


/**
 * A group member, row of the GROUP_USER_INFO table, keyed by "groupId_userId".
 */
public class GroupEntity {
    protected Long id;
    /**
     * Stored only as given: setKey does not build the key from groupId and userId, so callers that
     * change either id must also set a matching key, such as "7_15" for group 7 and user 15.
     */
    protected String key;
    protected int groupId;
    /**
     * Boxed, so userId and peerId can be null, while groupId, a primitive, is always a number.
     */
    protected Integer userId;
    protected String nickName;
    protected String groupNickname;
    protected String avatar;
    protected int gender;
    /**
     * status and deletePermission are nullable Integer values, unlike the primitive gender,
     * userType and groupRole.
     */
    protected Integer status;
    protected Integer deletePermission;
    protected int userType;
    /**
     * Timestamps are kept as strings here, where the other entities use int values.
     */
    protected String createdAt;
    protected String updatedAt;
    protected int groupRole;

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getUserKey() {
        return key;
    }
    public void setUserKey(String key) {
        this.key = key;
    }
    public int getGroupId() {
        return groupId;
    }
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
    public Integer getUserId() {
        return userId;
    }
    public void setUserId(Integer userId) {
        this.userId = userId;
    }
    public Integer getPeerId() {
        return userId;
    }
    public void setPeerId(Integer userId) {
        this.userId = userId;
    }
    public String getNickName() {
        return nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public String getNickname() {
        return nickName;
    }
    public void setNickname(String nickName) {
        this.nickName = nickName;
    }
    public String getRealName() {
        return nickName;
    }
    public void setRealName(String nickName) {
        this.nickName = nickName;
    }
    public String getGroupNickname() {
        return groupNickname;
    }
    public void setGroupNickname(String groupNickname) {
        this.groupNickname = groupNickname;
    }
    public String getGroupNickName() {
        return groupNickname;
    }
    public void setGroupNickName(String groupNickname) {
        this.groupNickname = groupNickname;
    }
    public String getDisplayName() {
        // Returns groupNickname with no fallback to nickName, so it is null when that field is
        // null.
        return groupNickname;
    }
    public void setDisplayName(String groupNickname) {
        this.groupNickname = groupNickname;
    }
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String getHeadLink() {
        return avatar;
    }
    public void setHeadLink(String avatar) {
        this.avatar = avatar;
    }
    public int getGender() {
        return gender;
    }
    public void setGender(int gender) {
        this.gender = gender;
    }
    public Integer getStatus() {
        return status;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
    public Integer getDeletePermission() {
        return deletePermission;
    }
    public void setDeletePermission(Integer deletePermission) {
        this.deletePermission = deletePermission;
    }
    public int getUserType() {
        return userType;
    }
    public void setUserType(int userType) {
        this.userType = userType;
    }
    public String getCreatedAt() {
        return createdAt;
    }
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
    public String getUpdatedAt() {
        return updatedAt;
    }
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
    public int getGroupRole() {
        return groupRole;
    }
    public void setGroupRole(int groupRole) {
        this.groupRole = groupRole;
    }

}
