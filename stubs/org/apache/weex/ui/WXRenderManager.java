// Stand-in for the Apache Weex SDK (not served): finds the components of a rendered instance.
package org.apache.weex.ui;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.WXSDKManager;
import org.apache.weex.ui.component.WXComponent;

public class WXRenderManager {
    public WXComponent getWXComponent(String instanceId, String ref) {
        WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(instanceId);
        return instance == null ? null : instance.getComponent(ref);
    }
}
