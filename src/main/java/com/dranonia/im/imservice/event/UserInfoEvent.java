package com.dranonia.im.imservice.event;

/** Contact data loaded or changed. */
public enum UserInfoEvent {
    USER_INFO_OK, USER_INFO_UPDATE
}
