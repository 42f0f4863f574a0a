/*
 * Mutable settings object for a full-screen mode: whether it is on, whether a status message is
 * shown and in which color, whether the title bar is hidden, and an int source marker. Instances
 * come from the constructors, create() or copy(). Every field can be changed afterwards through
 * its setter.
 */
package com.norsabex.sdk.common.base.entity;

public class W2cFullScreen {
    /**
     * Sentinel value that from holds until setFrom is called.
     */
    public static final int DEFAULT = -1; //默认值
    private boolean isOpen;
    private boolean showStatusMsg;
    private int statusMsgColor;
    private boolean hideBar;
    private int from = DEFAULT;

    /**
     * Leaves hideBar false and from at DEFAULT.
     */
    public W2cFullScreen(boolean isOpen, boolean showStatusMsg, int statusMsgColor) {
        this.isOpen = isOpen;
        this.showStatusMsg = showStatusMsg;
        this.statusMsgColor = statusMsgColor;
    }

    /**
     * @param hideBar 是否隐藏标题栏
     */
    public W2cFullScreen(boolean isOpen, boolean showStatusMsg, int statusMsgColor, boolean hideBar) {
        this.isOpen = isOpen;
        this.showStatusMsg = showStatusMsg;
        this.statusMsgColor = statusMsgColor;
        this.hideBar = hideBar;
    }
    
    public W2cFullScreen copy() {
        return new W2cFullScreen(isOpen,showStatusMsg,statusMsgColor);
    }
    
    public boolean isOpen() {
        return isOpen;
    }

    public boolean isHideBar() {
        return hideBar;
    }

    public void setHideBar(boolean hideBar) {
        this.hideBar = hideBar;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isShowStatusMsg() {
        return showStatusMsg;
    }

    public void setShowStatusMsg(boolean showStatusMsg) {
        this.showStatusMsg = showStatusMsg;
    }

    public int getStatusMsgColor() {
        return statusMsgColor;
    }

    public void setStatusMsgColor(int statusMsgColor) {
        this.statusMsgColor = statusMsgColor;
    }

    public int getFrom() {
        return from;
    }

    /**
     * Any int is accepted, including DEFAULT to return to the unset state.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Preset with full screen off, the status message shown and statusMsgColor 1; hideBar stays
     * false and from stays DEFAULT.
     */
    public static W2cFullScreen create() {
        return new W2cFullScreen(false,true,1);
    }

    @Override
    public String toString() {
        return "W2cFullScreen{" +
                "isOpen=" + isOpen +
                ", showStatusMsg=" + showStatusMsg +
                ", statusMsgColor=" + statusMsgColor +
                ", hideBar=" + hideBar +
                '}';
    }
}
