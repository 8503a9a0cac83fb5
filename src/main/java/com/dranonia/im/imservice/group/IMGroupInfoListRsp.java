/*
 * Reply for one user that lists groups, each with its member details, plus attach data.
 */
package com.dranonia.im.imservice.group;

import java.util.List;

public class IMGroupInfoListRsp {

    /**
     * user_id : 1
     * attach_data : {输入的内容，服务器不处理}
     */

    public int user_id;
    public String attach_data;
    public List<GroupInfo> group_info_list;

}
