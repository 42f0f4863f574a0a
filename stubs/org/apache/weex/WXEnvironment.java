// Stand-in for the Apache Weex SDK (not served): environment values the engine reports.
package org.apache.weex;

import java.util.HashMap;
import java.util.Map;

public class WXEnvironment {
    public static Map<String, String> getConfig() {
        Map<String, String> config = new HashMap<>();
        config.put("weexVersion", "0.28.0");
        return config;
    }
}
