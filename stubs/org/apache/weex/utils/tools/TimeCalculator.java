// Stand-in for the Apache Weex SDK (not served): per-instance task timing.
package org.apache.weex.utils.tools;

import java.util.ArrayList;
import java.util.List;

public class TimeCalculator {
    private final List<LogDetail> logDetails = new ArrayList<>();

    public LogDetail createLogDetail(String name) {
        LogDetail detail = new LogDetail(name);
        logDetails.add(detail);
        return detail;
    }
}
