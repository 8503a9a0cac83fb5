/*
 * Pairs a group id with a latest update time. IMGroupInfoListReq holds a list of these.
 */
package com.dranonia.im.imservice.group;

public class GroupVersionInfoTwo {
    public int group_id;
    public int latest_update_time;

    public GroupVersionInfoTwo(int group_id,int latest_update_time){
        this.group_id=group_id;
        this.latest_update_time=latest_update_time;
    }

    public GroupVersionInfoTwo(){

    }

}
