/*
 * Group header record carried in the create and member-change replies. It holds the id, version,
 * name, avatar, type, delete permission, creator, member count, status, and the created, updated
 * and last-chat times, all as ints, plus the last chat message text.
 */
package com.dranonia.im.imservice.group;

public class Group_info {

    /**
     * group_id : 2222
     * group_name : 微信学习群
     * group_avatar :
     * group_type : 0
     * group_delete_prermissions : 0
     * group_creator_id : 1
     * userCnt : 3
     * version : 2
     * status : 0
     * last_chated_time : 1476408023
     */

    public int group_id;
    public int version;
    public String group_name;
    public String group_avatar;
    public int group_type;
    public int group_delete_prermissions;
    public int group_creator_id;
    public int userCnt;
    public int status;
    public int created;
    public int updated;
    public String last_chated_msg;
    public int last_chated_time;

}
