/*
 * Calls onDoubleClick about clickInterval ms after a click that no second click follows. The first
 * click posts a delayed runnable, and a second click within the window cancels it, so that pair
 * calls nothing.
 */
package com.braranor.android.lib.common.video.util;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {
    /**
     * Static, so every instance shares it; each constructor sets it back to 300.
     */
    private static long clickInterval = 300;
    private Runnable pendingClick;

    public DoubleClickListener() {
        clickInterval = 300;
    }

    @Override
    public void onClick(final View view) {
        // 第一次点击
        if (pendingClick == null) {
            pendingClick = new Runnable() {
                @Override
                public void run() {
                    // 回调点击事件
                    onDoubleClick();
                    // 取消单击事件
                    view.removeCallbacks(pendingClick);
                    pendingClick = null;
                }
            };
            // 发送单击事件,延时 clickInterval ms 执行
            view.postDelayed(pendingClick, clickInterval);
        } else {
            view.removeCallbacks(pendingClick);
            pendingClick = null;
        }
    }

    public abstract void onDoubleClick();
}
