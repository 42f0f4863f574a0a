// Stand-in for the Apache Weex SDK (not served): the page callback a module method answers through.
package org.apache.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
