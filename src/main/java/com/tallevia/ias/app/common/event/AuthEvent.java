/*
 * Event object carrying a real-name check's status number and message. status starts at 0 and the
 * message at null until they are set.
 */
package com.tallevia.ias.app.common.event;

/**
 * @desc 实名认证结果
 */
public class AuthEvent {
    private int status;
    private String statusMessage;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
