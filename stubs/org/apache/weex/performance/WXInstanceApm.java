// Stand-in for the Apache Weex SDK (not served): per-instance stage timing.
package org.apache.weex.performance;

import java.util.HashMap;
import java.util.Map;

public class WXInstanceApm {
    private final Map<String, Long> stageMap = new HashMap<>();
    private String pageName;

    public void doInit() {
        stageMap.clear();
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void onStage(String name) {
        stageMap.put(name, System.currentTimeMillis());
    }
}
