/*
 * Holds one group's fields and exposes many of them under several accessor names, so callers
 * written for groups, contacts or sessions can read the same object. Each alias pair reads and
 * writes the same field, so a change made through one name is seen through every other. Apart from
 * getMemberId, which turns the id into text, the accessors only copy values in or out. The pinyin
 * helper object is created with the entity and handed out as is.
 */
package com.dranonia.im.DB.entity;

import com.dranonia.im.e.pinyin.PinYinHelper;

/**
 * A group, row of the GROUP_INFO table. Its id is the group id.
 */
public class ContactEntity {
    /**
     * groupId is also read and written as id and peerId; setGroupId, setId and setPeerId all
     * change this one field.
     */
    protected int groupId;
    /**
     * groupName also backs getName, getMainName and getRemark, so renaming the group changes all
     * three.
     */
    protected String groupName;
    protected int groupType;
    protected int status;
    protected int version;
    protected int userCount;
    /**
     * creatorId doubles as the owner id through getOwnerId and setOwnerId.
     */
    protected int creatorId;
    /**
     * avatar is also read and written as portrait.
     */
    protected String avatar;
    protected String description;
    /**
     * created is reachable as created, createdTime and createTime, and updated as updated,
     * updatedTime and updateTime; one field sits behind each group of names.
     */
    protected int created;
    protected int updated;
    protected String ownerKey;
    /**
     * shieldStatus is the same value that getMuteFlag and setMuteFlag use.
     */
    protected int shieldStatus;
    protected int sortOrder;
    protected String pinyin;
    /**
     * Built once with the entity and never replaced, since there is no setter, so getPinyinElement
     * never returns null and any change must be made on the returned object. Nothing here keeps it
     * in step with the pinyin string.
     */
    protected PinYinHelper.PinYinElement pinyinElement = new PinYinHelper.PinYinElement();

    public int getGroupId() {
        return groupId;
    }
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
    public int getId() {
        return groupId;
    }
    public void setId(int groupId) {
        this.groupId = groupId;
    }
    /** The id as text (member lists hold ids as strings). */
    public String getMemberId() {
        // For example, groupId 42 gives "42", and a default of 0 gives "0"; the result is never
        // null.
        return String.valueOf(groupId);
    }
    public int getPeerId() {
        return groupId;
    }
    public void setPeerId(int groupId) {
        this.groupId = groupId;
    }
    public String getGroupName() {
        return groupName;
    }
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    public String getName() {
        return groupName;
    }
    public void setName(String groupName) {
        this.groupName = groupName;
    }
    public String getMainName() {
        return groupName;
    }
    public void setMainName(String groupName) {
        this.groupName = groupName;
    }
    public int getGroupType() {
        return groupType;
    }
    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getVersion() {
        return version;
    }
    public void setVersion(int version) {
        this.version = version;
    }
    public int getUserCount() {
        return userCount;
    }
    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
    public int getCreatorId() {
        return creatorId;
    }
    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }
    public int getOwnerId() {
        return creatorId;
    }
    public void setOwnerId(int creatorId) {
        this.creatorId = creatorId;
    }
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String getPortrait() {
        return avatar;
    }
    public void setPortrait(String avatar) {
        this.avatar = avatar;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public int getCreated() {
        return created;
    }
    public void setCreated(int created) {
        this.created = created;
    }
    public int getCreatedTime() {
        return created;
    }
    public void setCreatedTime(int created) {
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
    public int getUpdatedTime() {
        return updated;
    }
    public void setUpdatedTime(int updated) {
        this.updated = updated;
    }
    public int getUpdateTime() {
        return updated;
    }
    public void setUpdateTime(int updated) {
        this.updated = updated;
    }
    public String getOwnerKey() {
        return ownerKey;
    }
    public void setOwnerKey(String ownerKey) {
        this.ownerKey = ownerKey;
    }
    public int getShieldStatus() {
        return shieldStatus;
    }
    public void setShieldStatus(int shieldStatus) {
        this.shieldStatus = shieldStatus;
    }
    public int getMuteFlag() {
        return shieldStatus;
    }
    public void setMuteFlag(int shieldStatus) {
        this.shieldStatus = shieldStatus;
    }
    public int getSortOrder() {
        return sortOrder;
    }
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
    public String getPinyin() {
        return pinyin;
    }
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
    public PinYinHelper.PinYinElement getPinyinElement() {
        return pinyinElement;
    }


    /** The name the user sees for the group. */
    public String getRemark() {
        // There is no remark field; this returns groupName, so it is null whenever the name is.
        return groupName;
    }
}
