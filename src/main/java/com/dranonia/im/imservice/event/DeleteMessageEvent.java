package com.dranonia.im.imservice.event;

/** Result of deleting a chat on the server. */
public enum DeleteMessageEvent {
    ONSUCCESS, ONTIMEOUT, ONFAILD
}
