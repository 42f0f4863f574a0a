/*
 * A single instance, created when the class loads, owns three executors and hands each out by
 * reference. Callers submit work to them directly.
 */
package com.norsabex.sdk.common.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared worker pools: general work, network calls and the socket connections.
 */
public class ThreadPoolUtil {
    private static final ThreadPoolUtil INSTANCE = new ThreadPoolUtil();
    /**
     * At most four threads run at once here, and any further tasks wait in the pool's unbounded
     * queue.
     */
    private final ExecutorService globalFixedThreadPool = Executors.newFixedThreadPool(4);
    /**
     * The two cached pools start a new thread whenever none is idle, so they have no upper bound.
     * They drop threads that stay idle for sixty seconds.
     */
    private final ExecutorService netThreadPool = Executors.newCachedThreadPool();
    private final ExecutorService nettyThreadPool = Executors.newCachedThreadPool();

    public static ThreadPoolUtil getInstance() {
        return INSTANCE;
    }

    public ExecutorService getGlobalFixedThreadPool() {
        return globalFixedThreadPool;
    }

    public ExecutorService getNetThreadPool() {
        return netThreadPool;
    }

    public ExecutorService getNettyThreadPool() {
        return nettyThreadPool;
    }
}
