// Stand-in for the Apache Weex SDK (not served): WebSocket adapter type (nothing in the tree calls a WebSocket member).
package org.apache.weex.appfram.websocket;

public interface IWebSocketAdapter {
}
