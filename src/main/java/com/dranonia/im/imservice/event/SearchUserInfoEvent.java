package com.dranonia.im.imservice.event;

/** Result of a user search. */
public enum SearchUserInfoEvent {
    ONSUCCESS, ONTIMEOUT, ONFAILD, NONEXISTENT
}
