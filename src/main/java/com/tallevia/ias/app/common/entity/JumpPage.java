/*
 * Holds a page id together with a params value of any type, exposed through plain accessors.
 */
package com.tallevia.ias.app.common.entity;

/**
 * @desc 客户端收到app跳转的参数后，回调给前端的数据
 */
public class JumpPage {
    private String pageId;
    /**
     * Typed as Object, so any value, including null, is accepted and callers must cast it on read.
     */
    private Object params;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
