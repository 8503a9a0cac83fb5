/*
 * Pairs one group's id with its list of member details.
 */
package com.dranonia.im.imservice.group;

import java.util.List;

public class GroupInfo {

    /**
     * group_id : 1
     */

    public int group_id;
    public List<GroupInfoDetail> group_member_list;

}
