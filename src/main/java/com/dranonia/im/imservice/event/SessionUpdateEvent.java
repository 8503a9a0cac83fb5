package com.dranonia.im.imservice.event;

import com.dranonia.im.DB.entity.ContactEntity;

/** Whether the link to the message server is up; entity is the session that changed, if any. */
public class SessionUpdateEvent {
    public boolean connected;
    public ContactEntity entity;

    public SessionUpdateEvent(boolean connected) {
        this.connected = connected;
    }
}
