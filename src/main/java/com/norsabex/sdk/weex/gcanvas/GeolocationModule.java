package com.norsabex.sdk.weex.gcanvas;

import org.apache.weex.common.WXModule;

/**
 * Weex "geolocation" module.
 */
public class GeolocationModule extends WXModule {
}
