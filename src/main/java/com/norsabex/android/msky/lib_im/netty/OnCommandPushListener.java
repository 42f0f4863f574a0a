package com.norsabex.android.msky.lib_im.netty;

/**
 * 接收指令公告消息的接口。
 */
public interface OnCommandPushListener {
}
