/*
 * Group summary used in group list replies, covering identity, version, name, avatar, type,
 * creator, member count, status, timestamps, last chat and shield status. The two-argument
 * constructor sets only group_id and version and leaves every other field at its Java default of
 * null or 0. Here group_delete_prermissions is a String, while Group_info holds it as an int.
 */
package com.dranonia.im.imservice.group;

import java.util.List;

public class GroupVersionInfo {
    public int group_id;
    public int version;
    public String group_name;
    public String group_avatar;
    public int group_type;
    public String group_delete_prermissions;
    public int group_creator_id;
    public int userCnt;
    public int status;
    public int created;
    public int updated;
    public String last_chated_msg;
    public StringBuffer last_chated_time;
    public int shield_status;
    public int latest_update_time;
    /** The group's members (GroupManager stores them). */
    public List<GroupInfoDetail> group_member_list;

    public GroupVersionInfo(int group_id,int version){
        this.group_id=group_id;
        this.version=version;
    }

    public GroupVersionInfo(){

    }

}
