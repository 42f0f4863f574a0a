package com.norsabex.sdk.weex.entity;

import java.util.Map;

/**
 * A notification the page fires to the app: its name and parameters.
 */
public class W2cFireNotification {
    private String name;
    private Map<String, Object> params;

    public String getName() {
        return name;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
