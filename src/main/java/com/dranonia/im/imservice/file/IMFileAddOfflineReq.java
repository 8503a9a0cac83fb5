/*
 * Offline file request holding the task id, the file name and size, the sender and receiver ids,
 * and an IPAddr list that starts as an empty ArrayList.
 */
package com.dranonia.im.imservice.file;

import java.util.ArrayList;
import java.util.List;

public class IMFileAddOfflineReq {

    /**
     * from_user_id : 2
     * to_user_id : 1
     * task_id : T-deeaae02
     * file_name : 日本.txt
     * file_size : 606650
     */

    public String task_id;
    public String file_name;
    public int from_user_id;
    public int to_user_id;
    public int file_size;
    public List<IPAddr> ip_addr_list = new ArrayList<>();
}
