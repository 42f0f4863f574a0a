/*
 * Integer codes for a message's content kind, from unknown (0) to system.
 */
package com.norsabex.android.msky.lib_im.entity.chat;

public class MessageContentType {

    // 用户发送消息
    public static int UNKNOWN = 0;
    public static int TEXT = 1;
    public static int IMAGE =10;
    // 系统消息
    public static int SYSTEM = 11;

}
