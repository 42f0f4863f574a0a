package com.braranor.android.lib.common.base;

import com.norsabex.sdk.common.point.PointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what the user did with a pushed message.
 */
public class ActivityUtil {

    /**
     * Stores a message-click point (event 4) carrying msgId; PointService uploads it.
     */
    public static void reportClick(String msgId) {
        Map<String, String> ps = new HashMap<>();
        ps.put("msgId", msgId);
        PointUtil.record(PointUtil.E_MESSAGE_CLICK, ps);
    }
}
