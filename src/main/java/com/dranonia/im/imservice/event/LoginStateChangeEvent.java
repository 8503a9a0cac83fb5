package com.dranonia.im.imservice.event;

/** Login state as the contact screens show it. */
public enum LoginStateChangeEvent {
    LOGIN_SUCCESS, LOGIN_OUT
}
