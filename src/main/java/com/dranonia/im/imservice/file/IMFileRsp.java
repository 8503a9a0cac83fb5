/*
 * File task reply with the sender id, file name, result code and an address list. Unlike
 * IMFileAddOfflineReq, the list starts as null.
 */
package com.dranonia.im.imservice.file;

import java.util.List;

public class IMFileRsp {

    /**
     * from_user_id : 2
     * task_id : T-deeaae02
     * file_name : 日本.txt
     * result_code : 0
     */

    public String task_id;
    public String file_name;
    public int from_user_id;
    public int result_code;
    public List<IPAddr> ip_addr_list;
}
