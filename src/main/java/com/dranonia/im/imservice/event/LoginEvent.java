package com.dranonia.im.imservice.event;

/** Login state changes posted by LoginManager. */
public enum LoginEvent {
    NONE, LOGINING, LOGIN_OK, LOGIN_OUT, LOGIN_AUTH_FAILED, LOGIN_INNER_FAILED, LOCAL_LOGIN_SUCCESS, LOCAL_LOGIN_MSG_SERVICE, KICK_PC_FAILED
}
