/*
 * Builds an explicit intent for a fixed activity class in the calling context's own package, puts
 * the caller's Serializable under airTicketExtraKey, and starts it from that context.
 */
package com.braranor.tripscan.util;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class AirTicket {
	public static String airTicketExtraKey = "s2cGetAtf";
	
	
	public  static void startAirTicketActivity(Context content,Serializable data){
		Intent intent = new Intent();
		intent.setClassName(content, "com.norsabex.android.msky.journey.ticketvalidate.AirTravelCertificateActivity");
		intent.putExtra(airTicketExtraKey, data);
		content.startActivity(intent);
	}
}
