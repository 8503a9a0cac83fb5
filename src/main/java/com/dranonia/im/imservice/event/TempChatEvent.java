package com.dranonia.im.imservice.event;

/** Result of opening a chat with a non-friend. */
public enum TempChatEvent {
    ONSUCCESS, ONTIMEOUT, ONFAILD
}
