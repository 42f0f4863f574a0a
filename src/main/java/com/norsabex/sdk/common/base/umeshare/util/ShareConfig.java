package com.norsabex.sdk.common.base.umeshare.util;

import java.io.Serializable;

/**
 * The share settings an app hands to ShareManager.init.
 */
public class ShareConfig implements Serializable {
}
