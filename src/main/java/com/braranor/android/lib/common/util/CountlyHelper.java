/*
 * Wraps the Countly analytics SDK behind ICountlyHelper and gates most tracking calls on a stored
 * on/off switch. init reads the countlySwitch preference, picks an app key, starts the shared
 * Countly instance and enables crash reporting. isOn() then requires both the switch to be "1" and
 * the SDK to be initialized, so calls made before init or with the switch off do nothing. Switch
 * values are static fields shared by all instances and are persisted through UmePreferenceData.
 * The view overload of recordEventToCountly turns a view's visible text into a readable event
 * name.
 */
package com.braranor.android.lib.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.storage.UmePreferenceData;
import com.norsabex.sdk.common.util.ICountlyHelper;

import java.util.HashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;

public class CountlyHelper implements ICountlyHelper {
	private static String tag = "CountlyHelper";
	/**
	 * "1" means analytics is on; any other value, including the default "0", counts as off.
	 */
	private static String countlyEnabled = "0";
	private static String appKey = "YOUR_COUNTLY_APP_KEY";
	/**
	 * Cached log switch; isLogSwitchOn re-reads the preference rather than relying on this value.
	 */
	private static String logEnabled = "0";

	@Override
	public void init(Context context, String countlyUrl) {
		countlyEnabled = UmePreferenceData.getInstance().getMQCString("countlySwitch", "0");
		String packageName = context.getPackageName();
		// One specific package name gets its own app key; every other package uses the default
		// key.
		if (packageName.equals("com.norsabex.android.msky.huawei")) {
			appKey = "YOUR_HUAWEI_COUNTLY_APP_KEY";
		} else {
			appKey = "YOUR_COUNTLY_APP_KEY";
		}
		// With a non-empty UUID, the SDK is started with it as device ID and the UUID is left as a
		// crash breadcrumb, which addCrashLog records only if isOn() already holds.
		if (!TextUtils.isEmpty(UmeSystem.getInstance().getcUUID())) {
			Countly.sharedInstance().init(context, countlyUrl, appKey, UmeSystem.getInstance().getcUUID());
			addCrashLog("uuid:" + UmeSystem.getInstance().getcUUID());
		} else {
			Countly.sharedInstance().init(context, countlyUrl, appKey);
		}
		// Logging, crash reporting, forced POST and view tracking are configured whatever the
		// countly switch says.
		Countly.sharedInstance().setLoggingEnabled(false);
		enableCrashTracking();
		Countly.sharedInstance().setHttpPostForced(true);
		Countly.sharedInstance().setViewTracking(true);
	}

	@Override
	public void addCrashLog(String message) {
		if (isOn()) {
			Countly.sharedInstance().addCrashBreadcrumb(message);
		}
	}

	@Override
	public void setLogSwith(String on) {
		// Null or empty input is stored as "0", so a value is always persisted.
		if (TextUtils.isEmpty(on)) {
			on = "0";
		}
		UmePreferenceData.getInstance().putMQCString("logSwitch", on);
		logEnabled = on;
		
	}

	@Override
	public void setCountlySwith(String on) {
		// Same rule as the log switch: null or empty becomes "0" before it is stored and cached.
		if (TextUtils.isEmpty(on)) {
			on = "0";
		}
		UmePreferenceData.getInstance().putMQCString("countlySwitch", on);
		countlyEnabled = on;
	}

	@Override
	public boolean isLogSwitchOn() {
		logEnabled = UmePreferenceData.getInstance().getMQCString("logSwitch", "0");
		return "1".equals(logEnabled);
	}

	@Override
	public boolean isOn() {
		// Reads the cached field, not the preference, so the switch only changes through init or
		// setCountlySwith.
		return countlyEnabled.equals("1") && Countly.sharedInstance().isInitialized();
	}

	@Override
	public void onCreate(Activity activity) {
		if (isOn()) {
			Countly.onCreate(activity);
		}
	}

	@Override
	public boolean onStart(Activity activity) {
		// The return value tells the caller whether the start was forwarded to the SDK.
		if (isOn()) {
			Countly.sharedInstance().onStart(activity);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onStop() {
		if (isOn()) {
			Countly.sharedInstance().onStop();
		}
	}

	@Override
	public void recordEvent(String key) {
		if (isOn()) {
			// SDK exceptions are logged locally and not rethrown, so a failing event does not
			// reach the caller.
			try {
				Countly.sharedInstance().recordEvent(key);
			} catch (Exception e) {
				UmeLog.getInstance().e(tag, e);
			}
		}
	}

	@Override
	public void recordEventWithTag(String key, String tag) {

		if (isOn()) {
			Map<String, String> segmentation = new HashMap<String, String>();
			// The value goes under the fixed segmentation key "Tag" with a count of 1.
			segmentation.put("Tag", tag);
			try {
				Countly.sharedInstance().recordEvent(key, segmentation, 1);
			} catch (Exception e) {
				UmeLog.getInstance().e(CountlyHelper.tag, e);
			}
		}
	}

	@Override
	public void recordEventWithTag(String key, String tagName, String tag) {

		if (isOn()) {
			Map<String, String> segmentation = new HashMap<String, String>();
			// Same as the two-argument form, but the caller chooses the segmentation key.
			segmentation.put(tagName, tag);
			try {
				Countly.sharedInstance().recordEvent(key, segmentation, 1);
			} catch (Exception e) {
				UmeLog.getInstance().e(CountlyHelper.tag, e);
			}
		}
	}

	@Override
	public void enableCrashTracking() {
		Map<String, String> segments = new HashMap<String, String>();
		// Every crash report carries this fixed custom segment; this runs in init whether or not
		// the switch is on.
		segments.put("NorsabexAndroid", "countly");
		Countly.sharedInstance().setCustomCrashSegments(segments);
		Countly.sharedInstance().enableCrashReporting();
	}

	@Override
	public void recordEventToCountly(String tag, String... values) {
		if (TextUtils.isEmpty(tag)) {
			return;
		}
		String eventString = "";
		// Each value gets a leading dash, so values "a" and "b" give "-a-b", and a null element
		// adds "-null".
		if (values != null && values.length != 0) {
			for (String value : values) {
				eventString = eventString + "-" + value;
			}
		}
		// With no values the event is recorded under the tag alone; otherwise the joined string
		// becomes the Tag segment.
		if (!TextUtils.isEmpty(eventString)) {
			recordEventWithTag(tag, eventString);
		} else {
			recordEvent(tag);
		}
	}

	/**
	 * A TextView, an EditText or a ViewGroup with children replaces accumString with its own
	 * description instead of appending to it; any other view returns accumString unchanged, or
	 * empty if it was null.
	 */
	private String buildViewDescription(View view, String accumString, boolean countChildContent) {
		if (accumString == null) {
			accumString = "";
		}
		if (view instanceof TextView && !(view instanceof EditText)) {
			// Button和TextView存在继承关系，注意顺序
			TextView textView = (TextView) view;
			String infor = "";
			// CheckBox and RadioButton are tested before Button since they extend it; any other
			// TextView, including a plain one, gets the "Button: " label.
			if (view instanceof CheckBox) {
				infor = "CheckBox: ";
			} else if (view instanceof RadioButton) {
				infor = "RadioButton: ";
			} else if (view instanceof Button) {
				infor = "Button: ";
			} else if (view instanceof CheckedTextView) {
				infor = "CheckedTextView: ";
			} else {
				infor = "Button: ";
			}
			if (textView.getText() != null) {
				accumString = infor + textView.getText().toString() + "\n";
			} else {
				accumString = infor;
			}
		}
		if (view instanceof EditText) {
			EditText et = (EditText) view;
			if (et.getHint() != null) {
				accumString = "EditText-hint: " + et.getHint().toString() + "\n";
			} else {
				accumString = "EditText-hint: empty\n";
			}
		}
		if (view instanceof ViewGroup && countChildContent) {
			ViewGroup viewGroup = (ViewGroup) view;
			if (viewGroup.getChildCount() > 0) {
				// 取文字最长的作为布局的取值标准,长度相同则取第一个
				accumString = "";
				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					View child = viewGroup.getChildAt(i);
					// Each child starts from an empty string, so a group whose children have no
					// text yields "".
					String newString = buildViewDescription(child, "", countChildContent);
					if (newString.length() > accumString.length()) {
						accumString = newString;
					}
				}
			}
		}
		return accumString;

	}

	@Override
	public void recordEventToCountly(String tag, View view, String... values) {
		if (tag == null || view == null || TextUtils.isEmpty(tag)) {
			return;
		}

		// The header holds the tag, plus the view's own tag when it has one.
		String eventString = "Event:\nTag: %s\n";// 记录Tag
		eventString = String.format(eventString, tag);
		if (view.getTag() != null) {
			eventString = eventString + "ViewTag: " + view.getTag() + "\n";
		}
		String viewString = buildViewDescription(view, eventString, true);
		eventString = eventString + viewString;
		// Each extra value adds its own "desc:" line after the view description.
		if (values != null && values.length != 0) {
			for (String value : values) {
				eventString = eventString + "desc: " + value + "\n";
			}
		}
		// The whole multi-line text is the event key; with tag "pay" and a Button reading OK it is
		// "Event:\nTag: pay\nButton: OK\n", and it passes through the same isOn() gate.
		recordEvent(eventString);
	}

	@Override
	public void logException(Exception e) {
		UmeLog.getInstance().e("logException", e);
		// The exception is always logged locally, but it reaches Countly only when both the
		// countly and log switches are on.
		if (!isOn() || !isLogSwitchOn()) {
			return;
		}
		String message = UmeSystem.getInstance().getcUUID() + ":" + e.getMessage();
		// The original exception is kept as the cause, and the message gets the device UUID as a
		// prefix, e.g. "abc:timeout".
		Exception exception = new Exception(message, e);
		Countly.sharedInstance().recordHandledException(exception);
	}
}
