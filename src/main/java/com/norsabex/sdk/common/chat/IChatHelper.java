package com.norsabex.sdk.common.chat;

/**
 * Contract of the chat user lookup.
 */
public interface IChatHelper {
    String getNickname(String userId);
}
