/*
 * Holds the logged-in user's profile as a plain bean in which one int id backs many alias
 * accessors: userId, loginId, currentUserId, peerId, uid, userUid and userKey. Writing through any
 * of the id setters therefore changes what all of them return. In the same way, realName backs
 * name and mainName, avatar backs avatarUrl, userType backs role and roleType, and setDesc writes
 * description. The boxed Short fields can be null, while gender and status are primitives that
 * default to 0. Each instance creates its own pinyin element at construction.
 */
package com.dranonia.im.DB.entity;

import com.dranonia.im.e.pinyin.PinYinHelper;

/**
 * The logged-in user's own profile, row of the IM_USER_PERSONAL table. Its id is the user id (also userId, loginId, uid).
 */
public class UserEntity {
    /**
     * Defaults to 0 until set, so getUid and getUserKey then return "0".
     */
    protected int id;
    protected String realName;
    protected String nickName;
    protected String avatar;
    protected String phone;
    protected short gender;
    protected short status;
    /**
     * Can be null. A caller that assigns getUserType, getRole or getRoleType to a primitive short
     * unboxes it and would get a NullPointerException.
     */
    protected Short userType;
    /**
     * Kept as text, as is walletCash; nothing in this class parses either amount.
     */
    protected String balance;
    protected String description;
    protected String qrCode;
    protected Short companyId;
    protected String companyName;
    protected String department;
    protected String jobTitle;
    protected String location;
    protected String address;
    protected String card;
    protected Short verifyStatus;
    protected Short authStatus;
    protected String existPwd;
    protected String userName;
    protected String walletCash;
    /**
     * There is no setter. The getter returns this same object every time, so any change made
     * through it stays attached to this user.
     */
    protected PinYinHelper.PinYinElement pinyinElement = new PinYinHelper.PinYinElement();

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    /**
     * getUserId, getLoginId, getCurrentUserId and getPeerId, with their setters, all use id, so
     * they can never disagree.
     */
    public int getUserId() {
        return id;
    }
    public void setUserId(int id) {
        this.id = id;
    }
    public int getLoginId() {
        return id;
    }
    public void setLoginId(int id) {
        this.id = id;
    }
    public int getCurrentUserId() {
        return id;
    }
    public void setCurrentUserId(int id) {
        this.id = id;
    }
    public int getPeerId() {
        return id;
    }
    public void setPeerId(int id) {
        this.id = id;
    }
    public String getRealName() {
        return realName;
    }
    public void setRealName(String realName) {
        this.realName = realName;
    }
    /**
     * getName and getMainName return realName, not nickName.
     */
    public String getName() {
        return realName;
    }
    public void setName(String realName) {
        this.realName = realName;
    }
    public String getMainName() {
        return realName;
    }
    public void setMainName(String realName) {
        this.realName = realName;
    }
    public String getNickName() {
        return nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    /**
     * Returns the stored value unchanged; no base address is added here.
     */
    public String getAvatarUrl() {
        return avatar;
    }
    public void setAvatarUrl(String avatar) {
        this.avatar = avatar;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public short getGender() {
        return gender;
    }
    public void setGender(short gender) {
        this.gender = gender;
    }
    public short getStatus() {
        return status;
    }
    public void setStatus(short status) {
        this.status = status;
    }
    public Short getUserType() {
        return userType;
    }
    public void setUserType(Short userType) {
        this.userType = userType;
    }
    /**
     * getRole and getRoleType, with their setters, are the same field as userType.
     */
    public Short getRole() {
        return userType;
    }
    public void setRole(Short userType) {
        this.userType = userType;
    }
    public Short getRoleType() {
        return userType;
    }
    public void setRoleType(Short userType) {
        this.userType = userType;
    }
    public String getBalance() {
        return balance;
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getQrCode() {
        return qrCode;
    }
    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
    public Short getCompanyId() {
        return companyId;
    }
    public void setCompanyId(Short companyId) {
        this.companyId = companyId;
    }
    public String getCompanyName() {
        return companyName;
    }
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    public String getDepartment() {
        return department;
    }
    public void setDepartment(String department) {
        this.department = department;
    }
    public String getJobTitle() {
        return jobTitle;
    }
    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }
    public String getLocation() {
        return location;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getCard() {
        return card;
    }
    public void setCard(String card) {
        this.card = card;
    }
    public Short getVerifyStatus() {
        return verifyStatus;
    }
    public void setVerifyStatus(Short verifyStatus) {
        this.verifyStatus = verifyStatus;
    }
    public Short getAuthStatus() {
        return authStatus;
    }
    public void setAuthStatus(Short authStatus) {
        this.authStatus = authStatus;
    }
    public String getExistPwd() {
        return existPwd;
    }
    public void setExistPwd(String existPwd) {
        this.existPwd = existPwd;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getWalletCash() {
        return walletCash;
    }
    public void setWalletCash(String walletCash) {
        this.walletCash = walletCash;
    }
    public PinYinHelper.PinYinElement getPinyinElement() {
        return pinyinElement;
    }

    /** The id as text (the userUid of the SOAP requests). */
    public String getUid() {
        return String.valueOf(id);
    }

    /**
     * The same number that getUid returns as text.
     */
    public int getUserUid() {
        return id;
    }

    /** Key of this user as group owner: the id as text. */
    public String getUserKey() {
        return String.valueOf(id);
    }

    // Lawyer details kept with the user by the profile screen (im/ui UserInfoDetailActivity).
    protected String skill, area, cert, office, workYears;
    /**
     * Of these five fields, only skill has a getter in this class; area, cert, office and
     * workYears can be written here but not read back through it.
     */
    public String getSkill() {
        return skill;
    }
    public void setSkill(String skill) {
        this.skill = skill;
    }
    public void setArea(String area) {
        this.area = area;
    }
    public void setCert(String cert) {
        this.cert = cert;
    }
    public void setOffice(String office) {
        this.office = office;
    }
    public void setWorkYears(String workYears) {
        this.workYears = workYears;
    }
    /**
     * Writes description, the same field as setDescription; there is no separate desc field.
     */
    public void setDesc(String desc) {
        this.description = desc;
    }
}
