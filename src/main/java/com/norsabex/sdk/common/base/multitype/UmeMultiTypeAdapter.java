package com.norsabex.sdk.common.base.multitype;

/**
 * The MultiTypeAdapter the card feed and its fragments hold.
 */
public class UmeMultiTypeAdapter extends MultiTypeAdapter {
}
