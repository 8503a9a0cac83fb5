/*
 * Reply to a member change that carries the group header, the changed and current member lists,
 * the member count, prompt text and attach data. Until overwritten, user_id defaults to 1,
 * change_type to 2 and result_code to 3.
 */
package com.dranonia.im.imservice.group;

import java.util.List;

public class IMGroupChangeMemberRsp {

    /**
     * user_id : 1
     * change_type : 2
     * user_count : 3
     * attach_data : {输入的内容，服务器不处理}
     * result_code : 3
     */

    public int user_id = 1;
    public int change_type = 2;
    public Group_info group_info;
    public List<GroupInfoDetail> chg_user_info_list;
    public List<GroupInfoDetail> cur_user_info_list;
    public int user_count;
    public String prompt_content;
    public String attach_data;
    public int result_code = 3;

}
