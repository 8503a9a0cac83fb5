/*
 * Enum of three outcomes: success, network timeout and failure.
 */
package com.dranonia.im.imservice.event;

public enum AddFriendEvent {

    /**
     * 成功
     */
    ONSUCCESS,

    /**
     * 网络超时
     */
    ONTIMEOUT,

    /**
     * 失败
     */
    ONFAILD
}
