package com.dranonia.im.imservice.event;

/** Results of reaching the message server. */
public enum SocketEvent {
    REQ_MSG_SERVER_ADDRS_SUCCESS, REQ_MSG_SERVER_ADDRS_FAILED, CONNECT_MSG_SERVER_FAILED
}
