/*
 * Builds an explicit intent for a fixed activity class in the calling context's package, attaches
 * the Serializable under tripExtraKey, and starts it from that context.
 */
package com.braranor.tripscan.util;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class Trip {
	public static String tripExtraKey = "data";
	
	
	public  static void startTripCheckDetailActivity(Context content,Serializable data){
		Intent intent = new Intent();
		intent.putExtra(tripExtraKey, data);
		intent.setClassName(content, "com.norsabex.android.msky.journey.ticketvalidate.TripCheckDetailActivity");
		content.startActivity(intent);
	}
}
