// Stand-in for the Apache Weex SDK (not served): the page URL a degrade is reported against.
package org.apache.weex.utils;

public class WXExceptionUtils {
    public static String degradeUrl;
}
