package com.dranonia.im.imservice.event;

/** Unread message changes; type holds the same value as event. */
public class UnreadEvent {
    public enum Event {
        UNREAD_MSG_RECEIVED, UNREAD_MSG_LIST_OK, SESSION_READED_UNREAD_MSG
    }

    public Event event;
    public Event type;

    public UnreadEvent(Event event) {
        this.event = event;
        this.type = event;
    }
}
