// Stand-in for the Apache Weex SDK (not served): value conversions of page attributes.
package org.apache.weex.utils;

public class WXUtils {
    public static String getString(Object value, String df) {
        if (value == null) {
            return df;
        }
        return value instanceof String ? (String) value : value.toString();
    }

    public static Boolean getBoolean(Object value, Boolean df) {
        if (value == null) {
            return df;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String s = value.toString().trim();
        if ("true".equals(s)) {
            return Boolean.TRUE;
        }
        if ("false".equals(s)) {
            return Boolean.FALSE;
        }
        return df;
    }
}
