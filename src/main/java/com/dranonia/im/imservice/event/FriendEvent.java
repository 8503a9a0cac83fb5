package com.dranonia.im.imservice.event;

import java.util.List;

/**
 * Change of the new-friend / unread badge. count (also delta) is added to the badge when showBadge
 * (also updateCount) is set; reset first clears it.
 */
public class FriendEvent {
    public int count;
    public int delta;
    public boolean reset;
    public boolean showBadge;
    public boolean updateCount;
    public List<?> list;

    public FriendEvent(int count, boolean showBadge, boolean reset) {
        this.count = count;
        this.delta = count;
        this.showBadge = showBadge;
        this.updateCount = showBadge;
        this.reset = reset;
    }

    public FriendEvent(int count, boolean showBadge) {
        this(count, showBadge, false);
    }

    /** The total count: clears the badge and sets it to count. */
    public FriendEvent(int count) {
        this(count, true, true);
    }

    /** The whole list of pending requests: the badge becomes its size. */
    public FriendEvent(boolean reset, List<?> list) {
        this(list == null ? 0 : list.size(), true, reset);
        this.list = list;
    }
}
