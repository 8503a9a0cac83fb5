package com.dranonia.im.imservice.event;

/** Ask a list to reload. */
public enum RefreshEvent {
    REFRESH
}
