/*
 * Event type with no fields, used only as a signal.
 */
package com.braranor.android.lib.common.video.event;

public class VideoStopEvent {
}
