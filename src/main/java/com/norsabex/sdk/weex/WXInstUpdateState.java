package com.norsabex.sdk.weex;

/**
 * State of a Weex instance sent to its page as the global event "WXInstUpdateState".
 */
public enum WXInstUpdateState {
    WeexInstanceAppear(1),
    WeexInstanceDisappear(2),
    WeexInstanceDestroy(3);

    private final int code;

    WXInstUpdateState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
