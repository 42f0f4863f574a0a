/*
 * Holds a text peer message: the constructor stores the text and sets type 1, the type
 * sendMessageToPeer requires. Timestamp and offline keep their defaults of zero and false, since
 * nothing here sets them.
 */
package org.ar.rtm.internal;

import org.ar.rtm.RtmMessage;

public class RtmMessageImpl extends RtmMessage {
    private long timestamp = 0;
    private String text = "";
    private byte[] data = new byte[0];
    private int type = 0;
    private boolean offline = false;

    public RtmMessageImpl(String text) {
        this.text = text;
        type = 1;
    }

    @Override
    public final String getText() {
        return this.text;
    }

    @Override
    public final int getType() {
        return type;
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final boolean isOffline() {
        return this.offline;
    }
}
