/*
 * Nests two event types: a refresh signal with no data, and one that carries a URL in a public
 * field also returned by getUrl.
 */
package com.norsabex.sdk.common.base.event;

public class JsBridgeEvent {

    /**
     * js通知APP刷新页面
     */
    public static class OnRefresh {
    }

    /**
     * js通知APP刷新页面 并且跳转原生
     */
    public static class JumpNativeRefresh {

        public String url;

        public JumpNativeRefresh(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

}
