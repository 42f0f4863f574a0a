package com.norsabex.sdk.weex.websocket;

import org.apache.weex.appfram.websocket.IWebSocketAdapter;

/**
 * WebSocket adapter handed to the Weex engine.
 */
public class UmeWebSocketAdapter implements IWebSocketAdapter {
}
