/*
 * Offers static wrappers over the Logger library that log objects, debug, info, warning and
 * throwables under a given tag. Builder holds logging settings with defaults and an adapter whose
 * loggability follows the builder's loggable flag.
 */
package com.norsabex.android.umelog;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;

public class UmeLog {
    public static class Builder {
        public boolean enabled = true;
        public int methodCount = 3;
        public int methodOffset = 1;
        public String tag = "UME_LOG";
        /**
         * Defaults to false, so LoggableLogAdapter rejects every priority until this is set to
         * true.
         */
        public boolean loggable = false;

        /**
         * Inner, non-static class, so it is created through a Builder instance and reads that
         * builder's loggable flag on each call, picking up later changes.
         */
        public final class LoggableLogAdapter extends AndroidLogAdapter {

            public LoggableLogAdapter(FormatStrategy formatStrategy) {
                super(formatStrategy);

            }

            @Override public final boolean isLoggable(int priority, String tag) {
                if (loggable) {
                    return true;
                }
                return false;
            }
        }
    }
    
    public static Builder newBuilder() {
        return new Builder();
    }

    public static void logObject(String tag, Object object) {
        Logger.t(tag).d(object);
    }

    public static void logDebug(String tag, String message, Object... args){
        Logger.t(tag).d(message, args);
    }

    public static void logThrowable(String tag, Throwable throwable) {
        // Empty message; the throwable itself carries the logged content.
        Logger.t(tag).e(throwable, "");
    }

    public static void logInfo(String tag, String message, Object... args) {
        Logger.t(tag).i(message, args);
    }

    public static void logWarning(String tag, String message, Object... args) {
        Logger.t(tag).w(message, args);
    }


}
