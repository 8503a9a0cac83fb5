package com.dranonia.im.imservice.event;

/** Deleting a friend: the static fields describe the last request, DeleteEvent is its result. */
public class DeleteFriendEvent {
    public static int friendId;
    public static int deleteType;
    public static int peerId;
    public static int loginId;
    public static int ownerId;
    public static boolean isFriend;
    public static boolean isDeleteFriend;

    public enum DeleteEvent {
        ONSUCCESS, ONTIMEOUT, ONFAILD
    }
}
