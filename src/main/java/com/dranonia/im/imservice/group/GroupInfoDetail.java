/*
 * Member record for one group: user id, profile nickname, avatar, in-group nickname, user type,
 * delete permission and status, all behind getters and setters. The created and updated timestamps
 * are kept as strings, unlike the int times in Group_info. toUserInfo copies part of the record
 * into a new GroupEntity, so any field it leaves out is lost when only the entity is kept.
 */
package com.dranonia.im.imservice.group;

import com.dranonia.im.DB.entity.GroupEntity;

public class GroupInfoDetail {
    /**
     * user_id : 1
     * user_type : 1
     * updated : 1476408105
     * created : 1476407990
     * group_delete_prermissions : 0
     * status : 0
     */

    private int user_id;
    private String user_nickname;
    private String user_headlike;
    /**
     * The user's nickname inside this group, kept apart from user_nickname, which is the profile
     * nickname.
     */
    private String user_group_nickname;
    private int user_type;
    /**
     * Held as text even though the sample value is numeric, so callers must parse it before
     * comparing times.
     */
    private String updated;
    private String created;
    private int group_delete_prermissions;
    private int status;

    public int getUser_type() {
        return user_type;
    }

    public void setUser_Type(int user_type) {
        this.user_type = user_type;
    }

    public String getUser_headlike() {
        return user_headlike;
    }

    public void setUser_headlike(String user_headlike) {
        this.user_headlike = user_headlike;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }


    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUser_group_nickname() {
        return user_group_nickname;
    }

    public void setUser_group_nickname(String user_group_nickname) {
        this.user_group_nickname = user_group_nickname;
    }


    public int getGroup_delete_prermissions() {
        return group_delete_prermissions;
    }

    public void setGroup_delete_prermissions(int group_delete_prermissions) {
        this.group_delete_prermissions = group_delete_prermissions;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * Builds a fresh GroupEntity from six values: the group nickname, the nickname, the avatar
     * taken from user_headlike, and the user id, status and delete permission boxed with
     * Integer.valueOf. user_type, created and updated are not copied, so an entity built here
     * holds none of them.
     */
    public GroupEntity toUserInfo() {
        GroupEntity userItem = new GroupEntity();
        userItem.setGroupNickname(user_group_nickname);
        userItem.setNickname(user_nickname);
        userItem.setAvatar(user_headlike);
        userItem.setUserId(Integer.valueOf(user_id));
        userItem.setStatus(Integer.valueOf(status));
        userItem.setDeletePermission(Integer.valueOf(group_delete_prermissions));
        return userItem;
    }

}
