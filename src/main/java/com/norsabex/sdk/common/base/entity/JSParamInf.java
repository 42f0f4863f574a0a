package com.norsabex.sdk.common.base.entity;

/**
 * A page's prompt call to the "jsInterface": function name and arguments.
 */
public class JSParamInf {
    private String func;
    private String[] args;

    public String getFunc() {
        return func;
    }

    public String[] getArgs() {
        return args;
    }
}
