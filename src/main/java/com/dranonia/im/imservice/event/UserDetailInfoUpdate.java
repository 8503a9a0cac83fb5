package com.dranonia.im.imservice.event;

/** A user's detail data was saved. */
public enum UserDetailInfoUpdate {
    UPDATE
}
