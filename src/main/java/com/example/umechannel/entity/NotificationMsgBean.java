package com.example.umechannel.entity;

/**
 * Body of a pushed notification, read from the message body as JSON.
 */
public class NotificationMsgBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
