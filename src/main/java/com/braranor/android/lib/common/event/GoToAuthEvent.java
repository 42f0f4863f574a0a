/*
 * Event object carrying a single int authentication type, fixed at construction.
 */
package com.braranor.android.lib.common.event;

/**
 * 模拟通知事件,携带一个int值
 */

public class GoToAuthEvent {

    private int authType;

    public GoToAuthEvent(int authType) {
        this.authType = authType;
    }

}
