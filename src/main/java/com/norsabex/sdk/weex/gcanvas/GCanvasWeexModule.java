package com.norsabex.sdk.weex.gcanvas;

import org.apache.weex.common.WXModule;

/**
 * Weex "gcanvas" module.
 */
public class GCanvasWeexModule extends WXModule {
}
