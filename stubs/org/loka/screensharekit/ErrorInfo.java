// Stand-in for ScreenShareKit (org.loka.screensharekit, not served), a screen-capture device: a capture error.
package org.loka.screensharekit;

public class ErrorInfo {
}
