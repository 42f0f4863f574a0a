/*
 * Event object carrying a type string and a data string, both fixed at construction.
 */
package com.braranor.android.lib.common.event;

/**
 * 手表数据传递
 */

public class WearEvent {

    private String type;
    private String data;

    public WearEvent(String type, String data) {
        this.type = type;
        this.data = data;
    }

}
