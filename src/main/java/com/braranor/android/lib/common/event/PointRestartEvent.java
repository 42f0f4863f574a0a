package com.braranor.android.lib.common.event;

/**
 * Posted when PointService is destroyed, so its starter can start it again.
 */
public class PointRestartEvent {
}
