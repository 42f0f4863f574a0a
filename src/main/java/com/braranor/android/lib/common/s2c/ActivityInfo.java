package com.braranor.android.lib.common.s2c;

import java.io.Serializable;

/**
 * An activity offered with a verified itinerary; the scan screen passes it on to the trip page
 * unread.
 */
public class ActivityInfo implements Serializable {
}
