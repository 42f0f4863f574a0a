/*
 * Chat event types; LogoutEvent holds a logged-out user's id and token, with reason starting at 1.
 */
package com.norsabex.android.msky.lib_im.event;

public class ChatEvent {


    /**
     * 用户登出
     */
    public static class LogoutEvent {

        public int reason = 1;
        private long userId;
        private String token;

        public LogoutEvent(long userId, String token) {
            this.token = token;
            this.userId = userId;
        }
    }


}
