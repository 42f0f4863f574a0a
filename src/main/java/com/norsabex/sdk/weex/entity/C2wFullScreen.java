/*
 * Pair of height values kept as Strings, not numbers. create wraps them in a success envelope.
 */
package com.norsabex.sdk.weex.entity;

public class C2wFullScreen {
    private String statusbarHeight;
    private String bottomHeight;

    public C2wFullScreen(String statusbarHeight, String bottomHeight) {
        this.statusbarHeight = statusbarHeight;
        this.bottomHeight = bottomHeight;
    }

    public String getStatusbarHeight() {
        return statusbarHeight;
    }

    public void setStatusbarHeight(String statusbarHeight) {
        this.statusbarHeight = statusbarHeight;
    }

    public String getBottomHeight() {
        return bottomHeight;
    }

    public void setBottomHeight(String bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    public static C2wBase<C2wFullScreen> create(String statusbarHeight , String bottomHeight ){
        return C2wBase.createSuccess(new C2wFullScreen(statusbarHeight, bottomHeight));
    }
}
