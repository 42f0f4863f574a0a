package com.braranor.android.lib.common.event;

/**
 * Posted when the device location could not be had.
 */
public class LocationFailed {
}
