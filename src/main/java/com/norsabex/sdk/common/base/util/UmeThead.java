/*
 * Reports whether an executor can still take work: true only when it is non-null and neither shut
 * down nor terminated.
 */
package com.norsabex.sdk.common.base.util;

import java.util.concurrent.ExecutorService;

public class UmeThead {

    public static boolean isAvailable(ExecutorService executorService) {
        if (executorService != null && !executorService.isTerminated() && !executorService.isShutdown()) {
            return true;
        }
        return false;
    }
}
