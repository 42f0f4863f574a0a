/*
 * Title-bar styling values: background and title colors as strings, button and status-bar settings
 * as ints that default to 0.
 */
package com.norsabex.sdk.weex.entity;

public class W2cChangeTitle {
   private String backgroundColor;//背景颜色
    private String titleWordColor;//标题字体颜色
    private int btnColor;//按钮颜色
    private int topColor;//顶部状态栏样式

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTitleWordColor() {
        return titleWordColor;
    }

    public void setTitleWordColor(String titleWordColor) {
        this.titleWordColor = titleWordColor;
    }

    public int getBtnColor() {
        return btnColor;
    }

    public void setBtnColor(int btnColor) {
        this.btnColor = btnColor;
    }

    public int getTopColor() {
        return topColor;
    }

    public void setTopColor(int topColor) {
        this.topColor = topColor;
    }
}
