package com.dranonia.im.imservice.event;

import java.util.List;

/** Images picked in the album. */
public class SelectImageEvent {
    public final List<?> list;

    public SelectImageEvent(List<?> list) {
        this.list = list;
    }
}
