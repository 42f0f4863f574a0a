/*
 * Eagerly built singleton handing out one shared cached thread pool, which creates threads on
 * demand and reuses idle ones; a caller that shuts it down stops it for every other caller.
 */
package com.norsabex.sdk.common.video.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work (downloads, file writes).
 */
public class ExecutorManager {
    private static final ExecutorManager INSTANCE = new ExecutorManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
