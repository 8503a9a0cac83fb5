/*
 * Request that sets one user's integer shield status for one group.
 */
package com.dranonia.im.imservice.group;

public class IMGroupShieldReq {

    /**
     * user_id : 1
     * group_id : 1
     * shield_status : 1
     */

    public int user_id;
    public int group_id;
    public int shield_status;

}
