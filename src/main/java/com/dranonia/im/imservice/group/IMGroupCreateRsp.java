/*
 * Group creation reply holding the user id, the new group's header, its initial member list,
 * prompt text, attach data and a result code.
 */
package com.dranonia.im.imservice.group;

import java.util.List;

public class IMGroupCreateRsp {

    /**
     * user_id : 1
     * attach_data : {输入的内容，服务器不处理}
     * result_code : 0
     */

    public int user_id;
    public Group_info group_info;
    public String prompt_content;
    public String attach_data;
    public int result_code;
    public List<GroupInfoDetail> user_info_list;

}
