/*
 * Declares an empty callback interface with no methods to implement.
 */
package com.amap.api.im.listener;

public interface IMMapViewChangedCallBack {
}
