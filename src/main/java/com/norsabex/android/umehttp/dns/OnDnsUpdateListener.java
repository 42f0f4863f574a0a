/*
 * Marker interface with no methods, held by UmeDnsManager as its listener.
 */
package com.norsabex.android.umehttp.dns;

public interface OnDnsUpdateListener {

}
