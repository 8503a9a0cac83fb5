package com.dranonia.im.imservice.event;

/** An event IMService handles first (for example a received message in object). */
public class PriorityEvent {
    public enum Event {
        MSG_RECEIVED_MESSAGE
    }

    public Event event;
    public Object object;

    public PriorityEvent(Event event, Object object) {
        this.event = event;
        this.object = object;
    }
}
