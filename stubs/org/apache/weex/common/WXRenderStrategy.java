// Stand-in for the Apache Weex SDK (not served): how a page is rendered.
package org.apache.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC
}
