/*
 * Plain holder of one user's numeric state for a file task.
 */
package com.dranonia.im.imservice.file;

public class IMFileState {

    public String task_id;
    public int user_id;
    public int state;
}
