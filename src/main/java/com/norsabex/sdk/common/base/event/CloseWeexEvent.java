package com.norsabex.sdk.common.base.event;

/**
 * 关闭WEEX
 */
public class CloseWeexEvent {
}
