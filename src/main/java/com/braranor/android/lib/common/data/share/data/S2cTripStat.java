/*
 * Serializable type with no fields, held by UserInfo as its trip statistics.
 */
package com.braranor.android.lib.common.data.share.data;

import java.io.Serializable;

public class S2cTripStat implements Serializable {

}
