package com.dranonia.im.imservice.event;

/** The server asked for a client update (login result 7). */
public class VersionUpdateEvent {
}
