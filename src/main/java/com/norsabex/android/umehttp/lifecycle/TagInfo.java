/*
 * Holds a request tag and the activity event that cancels it; instances compare by identity.
 */
package com.norsabex.android.umehttp.lifecycle;

import com.norsabex.sdk.common.network.lifecycle.ActivityEvent;

public class TagInfo {
    String tag;
    ActivityEvent event;

    public TagInfo(String tag, ActivityEvent event) {
        this.tag = tag;
        this.event = event;
    }
}
