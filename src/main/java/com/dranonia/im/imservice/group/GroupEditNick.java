package com.dranonia.im.imservice.group;

public class GroupEditNick {

    /**
     * group_id : 2
     * user_id : 1
     * prompt_content : 张三 在编辑群备注
     * chg_type : 0
     * chg_nick : 所去死
     */

    public int group_id;
    public int user_id;
    /**
     * Kind of nickname change as a raw int code. The sample uses 0.
     */
    public int chg_type;
    public String chg_nick;
    public String prompt_content;
}
