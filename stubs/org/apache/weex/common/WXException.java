// Stand-in for the Apache Weex SDK (not served): checked exception of the engine's registration calls.
package org.apache.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
