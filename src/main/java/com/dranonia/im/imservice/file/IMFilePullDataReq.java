/*
 * Request for one chunk of a file task, given by a byte offset and a data_size, plus the user id
 * and transfer mode.
 */
package com.dranonia.im.imservice.file;

public class IMFilePullDataReq {

    /**
     * user_id : 2
     * task_id : T-47d2cf54
     * offset : 4752040
     * data_size : 524288
     * trans_mode : 0
     */

    public String task_id;
    public int offset;
    public int data_size;
    public int user_id;
    public int trans_mode;
}
