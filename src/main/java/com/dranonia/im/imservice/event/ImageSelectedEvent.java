package com.dranonia.im.imservice.event;

import java.util.List;

/** Images picked in the album. */
public class ImageSelectedEvent {
    public final List<?> list;

    public ImageSelectedEvent(List<?> list) {
        this.list = list;
    }
}
