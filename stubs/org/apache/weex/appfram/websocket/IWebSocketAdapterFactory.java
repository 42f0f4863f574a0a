// Stand-in for the Apache Weex SDK (not served): factory of WebSocket adapters.
package org.apache.weex.appfram.websocket;

public interface IWebSocketAdapterFactory {
    IWebSocketAdapter createWebSocketAdapter();
}
