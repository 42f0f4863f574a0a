package com.norsabex.android.umelog;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;

public final class UmeLog$Builder$1 extends AndroidLogAdapter {
    final UmeLog.Builder builder;

    public UmeLog$Builder$1(UmeLog.Builder builder, FormatStrategy formatStrategy) {
        super(formatStrategy);
        this.builder = builder;

    }

    @Override public final boolean isLoggable(int priority, String tag) {
        if (this.builder.loggable) {
            return true;
        }
        return false;
    }
}
