/*
 * Mutable holder that pairs two public int values, first and second.
 */
package com.dranonia.im.imservice.event;

public class EventPair {
    public EventPair(){
    }

    public int first;
    public int second;
}
