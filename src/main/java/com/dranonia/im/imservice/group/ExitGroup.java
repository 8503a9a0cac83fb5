package com.dranonia.im.imservice.group;

/**
 * Notice that a user left a group, with text ready to display.
 */
public class ExitGroup {

    /**
     * group_id : 2
     * user_id : 1
     * prompt_content : 张三 离开班级
     */

    public int group_id;
    public int user_id;
    public String prompt_content;

}
