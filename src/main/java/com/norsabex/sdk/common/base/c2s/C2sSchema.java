/*
 * Carries one map of link parameters. The getter returns the stored map itself, so changes made
 * through it also change this object.
 */
package com.norsabex.sdk.common.base.c2s;

import java.util.Map;

/**
 * 封装schema的定义数据
 */
public class C2sSchema {

    //参数的k-v组合，其中value值，通过表达式$xx.xx格式表示，其中$表示内置参数的起点标识，xx.xx表示内置参数key
    private Map<String, String> linkParams;

    public Map<String, String> getLinkParams() {
        return linkParams;
    }

    public void setLinkParams(Map<String, String> linkParams) {
        this.linkParams = linkParams;
    }


}
