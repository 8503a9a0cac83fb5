package com.dranonia.im.imservice.support;

import java.util.concurrent.atomic.AtomicInteger;

/** Ids for messages made on this device before the server gives them theirs. */
public class ServiceConfig {
    private static final ServiceConfig instance = new ServiceConfig();
    /** Local ids start above the range the server hands out (see DBInterface.loadMessagesPage). */
    private final AtomicInteger localMsgId = new AtomicInteger(90000000);

    public static ServiceConfig getInstance() {
        return instance;
    }

    public int nextMsgId() {
        return localMsgId.incrementAndGet();
    }

    /** A fresh number to tell file tasks apart. */
    public long getSeed() {
        return System.nanoTime();
    }
}
