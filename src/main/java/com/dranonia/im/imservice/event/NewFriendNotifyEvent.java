package com.dranonia.im.imservice.event;

/** New friend requests were stored. */
public enum NewFriendNotifyEvent {
    ONSUCCESS
}
