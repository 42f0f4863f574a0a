/*
 * Opens the messaging app with an ACTION_VIEW smsto: intent addressed to mobile and prefilled with
 * data.shareWord, started from data.activity.
 */
package com.norsabex.sdk.common.base.umeshare.sms;

import android.content.Intent;
import android.net.Uri;

import com.norsabex.sdk.common.base.umeshare.data.ShareData;

public class SmsShareUtil {

	public static void sendSms(ShareData data, String mobile) {
		Uri smsToUri = Uri.parse("smsto:" + mobile);

		Intent sendIntent = new Intent(Intent.ACTION_VIEW,smsToUri);

		sendIntent.putExtra("sms_body", data.shareWord);
		data.activity.startActivity(sendIntent);
	}
}
