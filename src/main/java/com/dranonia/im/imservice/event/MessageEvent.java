/*
 * Pairs a send-result Event with the message it concerns. Both are set once in the constructor and
 * have no setters.
 */
package com.dranonia.im.imservice.event;

import com.dranonia.im.DB.entity.MessageEntity;

/** Result of sending a message. */
public class MessageEvent {
    public enum Event {
        ACK_SEND_MESSAGE_OK, ACK_SEND_MESSAGE_FAILURE, ACK_SEND_MESSAGE_TIME_OUT
    }

    private Event event;
    private MessageEntity messageEntity;

    public MessageEvent(Event event, MessageEntity entity) {
        this.event = event;
        this.messageEntity = entity;
    }

    public Event getEvent() {
        return event;
    }

    public MessageEntity getMessageEntity() {
        return messageEntity;
    }
}
