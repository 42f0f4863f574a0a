package com.norsabex.sdk.common.base.util;

import java.util.Map;

/**
 * A message template whose variables are written ${name}.
 */
public class MsgContentUtil {
    private final String template;

    private MsgContentUtil(String template) {
        this.template = template;
    }

    public static MsgContentUtil of(String template) {
        return new MsgContentUtil(template);
    }

    /**
     * Each ${name} with a key in values becomes its value (null as ""); other text stays.
     */
    public String replaceTemplate(Map<String, String> values) {
        String message = template;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            message = message.replace("${" + entry.getKey() + "}", value);
        }
        return message;
    }
}
