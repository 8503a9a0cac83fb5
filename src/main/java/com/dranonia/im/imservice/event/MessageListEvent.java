package com.dranonia.im.imservice.event;

import java.util.ArrayList;
import java.util.List;

/** Files (documents, videos) picked to be sent as messages. */
public class MessageListEvent {
    public final List<Object> items = new ArrayList<Object>();

    public void addItem(Object item) {
        items.add(item);
    }
}
