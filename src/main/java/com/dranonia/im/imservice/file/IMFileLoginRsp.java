/*
 * Reply that carries a file task id and its numeric result code.
 */
package com.dranonia.im.imservice.file;

public class IMFileLoginRsp {

    /**
     * result_code : 0
     * task_id : T-74e52276
     */

    public String task_id;
    public int result_code;
}
