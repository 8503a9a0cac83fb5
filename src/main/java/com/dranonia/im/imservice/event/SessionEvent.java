package com.dranonia.im.imservice.event;

/** Recent session list changes. */
public enum SessionEvent {
    RECENT_SESSION_LIST_SUCCESS, RECENT_SESSION_LIST_UPDATE, SET_SESSION_TOP
}
