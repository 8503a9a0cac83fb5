package com.dranonia.im.imservice.event;

/** The app is being closed. */
public enum ExitAppEvent {
    EXIT
}
