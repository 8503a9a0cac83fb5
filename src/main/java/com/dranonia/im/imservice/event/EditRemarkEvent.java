package com.dranonia.im.imservice.event;

/** Editing a friend's remark: the static fields describe the last request, RemarkEvent is its result. */
public class EditRemarkEvent {
    public static int userId;
    public static int peerId;
    public static String remark;

    public enum RemarkEvent {
        ONSUCCESS, ONTIMEOUT, ONFAILD
    }
}
