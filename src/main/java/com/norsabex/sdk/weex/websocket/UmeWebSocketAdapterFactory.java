/*
 * Supplies Weex's websocket support with adapters, building a new UmeWebSocketAdapter on every
 * call instead of sharing one.
 */
package com.norsabex.sdk.weex.websocket;

import org.apache.weex.appfram.websocket.IWebSocketAdapter;
import org.apache.weex.appfram.websocket.IWebSocketAdapterFactory;

public class UmeWebSocketAdapterFactory implements IWebSocketAdapterFactory {

    @Override
    public IWebSocketAdapter createWebSocketAdapter() {
        return new UmeWebSocketAdapter();
    }
}
