package com.dranonia.im.imservice.event;

/** Result of a user search started from a QR code. */
public enum SearchUserInfoEventToQR {
    ONSUCCESS, ONTIMEOUT, ONFAILD, NONEXISTENT
}
