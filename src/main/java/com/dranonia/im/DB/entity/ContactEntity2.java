/*
 * Holds one contact's profile fields and offers them under the names various callers use. The
 * single id field sits behind the id, fbId, userId, contactId, peerId and entityId accessors, so
 * setting any one of them changes all. Most accessors copy a field in or out. getName,
 * getDisplayName and getMainName choose between name, remark and nickname, and getSessionKey
 * derives a chat key from the id through SessionUtils.
 */
package com.dranonia.im.DB.entity;

import com.dranonia.im.e.pinyin.PinYinHelper;

/**
 * A contact (friend or other user), row of the USER table. Its id is the user id, also read as fbId, userId, contactId and peerId.
 */
public class ContactEntity2 {
    /**
     * One int serves every id alias and defaults to 0 until set.
     */
    protected int id;
    protected String nickName;
    protected String name;
    protected String remark;
    protected String avatar;
    protected int gender;
    protected String phone;
    protected String card;
    protected int code;
    protected String department;
    protected String companyName;
    protected int authStatus;
    /**
     * The only boxed number field. It starts at 0, so getVerifyStatus returns null only after
     * setVerifyStatus(null).
     */
    protected Integer verifyStatus = 0;
    protected int version;
    protected int status;
    protected int userStatus;
    protected int friendStatus;
    protected int type;
    protected int userType;
    protected String desc;
    protected int checkFlag;
    protected int created;
    protected int updated;
    protected int relationLevel;
    protected String pinyin;
    /**
     * Created with the entity and never replaced, so getPinyinElement never returns null. It is
     * separate from the pinyin string and is not derived from it here.
     */
    protected PinYinHelper.PinYinElement pinyinElement = new PinYinHelper.PinYinElement();

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getFbId() {
        return id;
    }
    public void setFbId(int id) {
        this.id = id;
    }
    public int getUserId() {
        return id;
    }
    public void setUserId(int id) {
        this.id = id;
    }
    public int getContactId() {
        return id;
    }
    public void setContactId(int id) {
        this.id = id;
    }
    public int getPeerId() {
        return id;
    }
    public void setPeerId(int id) {
        this.id = id;
    }
    public int getEntityId() {
        return id;
    }
    public void setEntityId(int id) {
        this.id = id;
    }
    /** The id as text (member lists hold ids as strings). */
    public String getMemberId() {
        return String.valueOf(id);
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
    public String getName() {
        // Falls back to nickName only when name is null; an empty name is returned as is. For
        // example, name null with nickName "Lee" gives "Lee", while name "" gives "".
        return name != null ? name : nickName;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    /**
     * remarkName is a second name for the same remark field.
     */
    public String getRemarkName() {
        return remark;
    }
    public void setRemarkName(String remark) {
        this.remark = remark;
    }
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    /**
     * headLink is another name for avatar.
     */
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
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getCard() {
        return card;
    }
    public void setCard(String card) {
        this.card = card;
    }
    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public String getDepartment() {
        return department;
    }
    public void setDepartment(String department) {
        this.department = department;
    }
    public String getCompanyName() {
        return companyName;
    }
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    public int getAuthStatus() {
        return authStatus;
    }
    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }
    public Integer getVerifyStatus() {
        return verifyStatus;
    }
    public void setVerifyStatus(Integer verifyStatus) {
        this.verifyStatus = verifyStatus;
    }
    public int getVersion() {
        return version;
    }
    public void setVersion(int version) {
        this.version = version;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getUserStatus() {
        return userStatus;
    }
    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }
    public int getFriendStatus() {
        return friendStatus;
    }
    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getUserType() {
        return userType;
    }
    public void setUserType(int userType) {
        this.userType = userType;
    }
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public int getCheckFlag() {
        return checkFlag;
    }
    public void setCheckFlag(int checkFlag) {
        this.checkFlag = checkFlag;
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
    public int getRelationLevel() {
        return relationLevel;
    }
    public void setRelationLevel(int relationLevel) {
        this.relationLevel = relationLevel;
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

    /** Remark when one is set, else the nickname. */
    public String getDisplayName() {
        // An empty remark counts as unset here, unlike name in getName: remark "" with nickName
        // "Lee" gives "Lee". If the remark is empty and nickName is null, the result is null.
        return remark != null && remark.length() > 0 ? remark : nickName;
    }

    /** Key of the single chat with this user: "1_" + id. */
    public String getSessionKey() {
        // Delegates the format to SessionUtils.buildSessionKey, passing 1 as its second argument,
        // so a change there changes every key this returns.
        return com.dranonia.im.convert.SessionUtils.buildSessionKey(id, 1);
    }

    // Read by the profile and search screens (im/ui): sex = gender, friendType = friendStatus,
    // mainName = the shown name, realName = name.
    public int getSex() {
        return gender;
    }
    public void setSex(int sex) {
        // Writing sex overwrites gender; there is no separate sex field.
        this.gender = sex;
    }
    public Integer getFriendType() {
        // Boxes friendStatus, so the result is never null even though the return type allows it.
        return friendStatus;
    }
    public String getMainName() {
        // Uses the remark-first display name, not getName, so a contact with remark "Boss" shows
        // "Boss" here even when name is set.
        return getDisplayName();
    }
    public String getRealName() {
        // Returns name unchanged, which may be null, whereas getName would fall back to nickName.
        return name;
    }
}
