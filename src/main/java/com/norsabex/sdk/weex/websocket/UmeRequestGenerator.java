/*
 * Hands out request ids counting up from 0; the atomic counter keeps concurrent callers from
 * receiving the same value.
 */
package com.norsabex.sdk.weex.websocket;

import java.util.concurrent.atomic.AtomicInteger;

public class UmeRequestGenerator {

    private static final AtomicInteger sIdGenerator = new AtomicInteger(0);

    public static int nextRequestId() {
        return sIdGenerator.getAndIncrement();
    }
}
