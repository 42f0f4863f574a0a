// Stand-in for the Apache Weex SDK (not served): builds module instances for a registered module name.
package org.apache.weex.bridge;

import org.apache.weex.common.WXModule;

public interface ModuleFactory<T extends WXModule> {
    T buildInstance() throws IllegalAccessException, InstantiationException;
}
