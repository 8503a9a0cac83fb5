package com.dranonia.im.imservice.event;

/** Reconnecting was given up (no network). */
public enum ReconnectEvent {
    DISABLE
}
