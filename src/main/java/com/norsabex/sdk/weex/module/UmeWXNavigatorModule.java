package com.norsabex.sdk.weex.module;

import org.apache.weex.common.WXModule;

/**
 * Weex "navigator" module.
 */
public class UmeWXNavigatorModule extends WXModule {
}
