package com.norsabex.android.msky.lib_im.entity.chat;

/**
 * States and kinds of a chat message; a stored message keeps their ordinals.
 */
public interface IMessage {

    enum MessageStatus {
        SEND_GOING,
        SEND_SUCCEED,
        SEND_FAILED
    }

    enum MessageType {
        RECEIVE_CKI_TEXT,
        SEND_TEXT
    }
}
