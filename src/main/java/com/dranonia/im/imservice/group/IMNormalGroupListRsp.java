/*
 * Group list reply for one user: a group-creation permission flag, a latest update time, attach
 * data, and one GroupVersionInfo per group. Each list entry also carries its own
 * latest_update_time and shield_status, so per-group freshness can be read from the entries.
 */
package com.dranonia.im.imservice.group;

import java.util.List;

public class IMNormalGroupListRsp {

    /**
     * user_id : 1
     * group_create_prermissions : 0
     * group_version_list : [{"group_id":1,"version":1,"group_name":"微信学习群","group_avatar":"","group_type":0,"group_delete_prermissions":0,"group_creator_id":1,"userCnt":3,"status":0,"created":1476407989,"updated":1476410611,"latest_update_time": 1476407989,"shield_status":0}]
     * attach_data : {输入的内容，服务器不处理}
     */

    public int user_id;
    public int group_create_prermissions;
    public int latest_update_time;
    public String attach_data;
    public List<GroupVersionInfo> group_version_list;

}
