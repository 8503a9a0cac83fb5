/*
 * Chunk reply with the task, user, result code, offset, and the data as a String.
 */
package com.dranonia.im.imservice.file;

public class IMFilePullDataRsp {

    public String task_id;
    public int user_id;
    public int result_code;
    public int offset;
    public String file_data;
}
