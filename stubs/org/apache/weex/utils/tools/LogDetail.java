// Stand-in for the Apache Weex SDK (not served): one timed task of TimeCalculator.
package org.apache.weex.utils.tools;

public class LogDetail {
    private final String name;
    private long taskStart;

    LogDetail(String name) {
        this.name = name;
    }

    public void taskStart() {
        taskStart = System.currentTimeMillis();
    }
}
