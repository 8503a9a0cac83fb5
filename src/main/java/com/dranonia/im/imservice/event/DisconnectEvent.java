package com.dranonia.im.imservice.event;

/** Why a session ended: logout, lost connection, or a login on another device. */
public enum DisconnectEvent {
    NORMAL, DISCONNECT, DEVICEOTHER
}
