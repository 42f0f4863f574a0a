/*
 * Page-jump request holding a page id, an untyped params object and two booleans. The getter for
 * isClose keeps the field name, but its setter is setClose.
 */
package com.norsabex.sdk.weex.entity;

public class W2cJumpPage {
    private String pageId;
    /**
     * Declared as Object, so any value shape can be stored here.
     */
    private Object params;
    private boolean action;

    private boolean isClose;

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

    public boolean isAction() {
        return action;
    }

    public void setAction(boolean action) {
        this.action = action;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }
}
