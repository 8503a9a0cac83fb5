/*
 * Asks for group details by sending, for each group, its id with a latest update time, along with
 * the user id and attach data.
 */
package com.dranonia.im.imservice.group;

import java.util.List;

public class IMGroupInfoListReq {


    /**
     * user_id : 1
     * group_update_time_list : [{"group_id":1,"latest_update_time":1478507055}]
     * attach_data : {输入的内容，服务器不处理}
     */

    public int user_id;
    public List<GroupVersionInfoTwo> group_update_time_list;
    public String attach_data;

}
