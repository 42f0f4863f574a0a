// Stand-in for the Apache Weex SDK (not served): per-instance performance record.
package org.apache.weex.common;

public class WXPerformance {
    public String pageName;
}
