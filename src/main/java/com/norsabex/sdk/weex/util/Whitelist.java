/*
 * Decides whether a WebView may open a URL, and only opens it if allowed. A lazily built singleton
 * reads a semicolon-separated list from preferences into the static urls list. isValid checks a
 * URL against the built-in prefixes and then that list. loadUrl, loadDataWithBaseURL and postUrl
 * forward to the WebView only when the check passes, and otherwise show TOAST_STR. Both save
 * overloads store a new list and clear the singleton, so the next check rebuilds it from
 * preferences.
 */
package com.norsabex.sdk.weex.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.storage.UmePreferenceData;

import java.util.LinkedList;
import java.util.List;

/**
 *
 * 白名单类
 *
 */
public class Whitelist {

	/**
	 * Preference keys for the last-saved timestamp and the stored URL list.
	 */
	private static String LAST_TIMESTAMP = "whitelist_last_timestamp";
	private static String URLS = "whitelist_urls";
	private static String TAG = "Whitelist";
	private static Whitelist whitelist;
	private static String defaultUrls = "";
	/**
	 * Replaced by each constructor run, so after a save it holds the list that was read last.
	 */
	private static List<String> urls;
	/**
	 * Prefixes accepted without being stored, but consulted only when the stored list is
	 * non-empty.
	 */
	private static String[] INTERNEL_URL = new String[] {
            "http://www.travel.example/",
			"https://www.travel.example/",
			"https://app1.travel.example/",
			"http://app1.travel.example/",
			"https://gray.travel.example/",
			"http://gray.travel.example/",
			"http://203.0.113.175/",
			"http://203.0.113.172",
			"http://203.0.113.173",
			"http://203.0.113.61",
            "https://203.0.113.172",
            "https://203.0.113.173",
            "https://203.0.113.61",
            "yy://return/",
            "yy://",
			"file:///android_asset/activity",
			"file:///android_asset/",
			"https://m.travel.example",
			"http://share.travel.example/",
			"https://share.travel.example/",
            };
	private static String URL_SEPARATOR = ";";
	public static String TOAST_STR = "页面坐飞机飞走了, 请稍后再来试试";
	
	/**
	 * Splits on ";" and drops empty pieces, so "a;;b" yields [a, b].
	 */
	private Whitelist() {
		String urlsStr = UmePreferenceData.getInstance().getMQCString(
				URLS,
				defaultUrls);
		UmeLog.getInstance().debug(
				TAG,
				"Whitelist: "
						+ urlsStr);
		urls = new LinkedList<String>();
		String[] strs = urlsStr.split(URL_SEPARATOR);
		for (String url : strs) {
			if (!TextUtils.isEmpty(url)) {
				urls.add(url);
			}
		}
	}

	public synchronized static Whitelist getInstance() {
		if (whitelist == null) {
			whitelist = new Whitelist();
		}
		return whitelist;
	}

	/**
	 * Returns true for null, "about:blank" or "null". Every URL passes while the stored list is
	 * empty. A URL matching neither set is logged and recorded as an error event.
	 */
	public static boolean isValid(String url) {
		if (url == null || url.equals("about:blank") || url.equalsIgnoreCase("null")) {
			return true;
		}
		UmeLog.getInstance().debug(TAG, url);
		// Rebuilds the singleton if a save cleared it, so urls reflects the latest stored string.
		getInstance();
		if (urls.size() == 0) {
			return true;
		}
		
		for (String interneUrl : INTERNEL_URL) {
			if (matchesPrefix(url, interneUrl)) {
				return true;
			}
		}

		UmeLog.getInstance().debug(TAG, url + ": not in internel.");
		for (String whiteUrl : urls) {
			if (matchesPrefix(url, whiteUrl)) {
				return true;
			}
		}

		UmeLog.getInstance().error(TAG, url + ": invalid url.");
		UmeLog.getInstance().recordErrorEvent("页面被劫持:"+url);
		return false;
	}

	private static boolean matchesPrefix(String url, String prefix) {
		if (!url.startsWith(prefix)) {
			return false;
		}
		int schemeEnd = prefix.indexOf("://");
		if (prefix.endsWith("/") || schemeEnd < 0 || prefix.indexOf('/', schemeEnd + 3) >= 0) {
			return true;
		}
		int end = url.length();
		for (int i = prefix.length(); i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == '/' || c == '?' || c == '#') {
				end = i;
				break;
			}
		}
		String rest = url.substring(prefix.length(), end);
		return rest.isEmpty() || rest.matches(":\\d*");
	}

	/**
	 * For LOAD_DATA, args must hold data, mimeType, encoding and historyUrl in that order. Returns
	 * false after the toast.
	 */
	private static boolean precessUrl(Context context ,WebView webView, String url, OpenUrl openUrl, byte[] postData, String... args) {
		getInstance();
		if (isValid(url)) {

			switch (openUrl) {

				case LOAD_URL:
					webView.loadUrl(url);
					break;

				case LOAD_DATA:
					webView.loadDataWithBaseURL(url, args[0], args[1], args[2], args[3]);
					break;

				case POST:
					webView.postUrl(url, postData);
					break;

			}
			return true;

		} else {
			UmeSystem.getInstance().showToast(context, TOAST_STR);
			return false;
		}
	}
	
	public static boolean loadUrl(Context context ,WebView webView, String url) {
		return precessUrl(context, webView, url, OpenUrl.LOAD_URL, null);
	}
	
	public static boolean loadDataWithBaseURL(Context context ,WebView webView, String baseUrl, String data,
			String mimeType, String encoding, String historyUrl) {
		
		return precessUrl(context, webView, baseUrl, OpenUrl.LOAD_DATA, null, data, mimeType, encoding, historyUrl);
	}
	
	public static boolean postUrl(Context context ,WebView webView, String url, byte[] postData) {
		return precessUrl(context, webView, url, OpenUrl.POST, postData);
	}
	
	/**
	 * Clears the instance under the class lock, the same one getInstance synchronizes on.
	 */
	public static void save(long timestamp, String urls) {
		UmeLog.getInstance().debug(TAG,
				"Whitelist: " + urls);
		UmePreferenceData.getInstance().putMQLong(LAST_TIMESTAMP, timestamp);
		UmePreferenceData.getInstance().putMQCString(URLS, urls);
		synchronized (Whitelist.class) {
			whitelist = null;
		}
	}

	/**
	 * Ignores an empty string, so this overload cannot empty the list, and it leaves the timestamp
	 * unchanged.
	 */
	public static void save(String urls) {
		if(!TextUtils.isEmpty(urls)){
			UmeLog.getInstance().debug(TAG,
					"Whitelist: " + urls);
			UmePreferenceData.getInstance().putMQCString(URLS, urls);
			synchronized (Whitelist.class) {
				whitelist = null;
			}
		}
	}

	public static long getTimestamp() {
		// Returns 0 when no timestamp has been saved.
		return UmePreferenceData.getInstance().getMQLong(LAST_TIMESTAMP, 0);
	}
	
	/**
	 * Selects which WebView call precessUrl makes.
	 */
	enum OpenUrl {
		
		LOAD_URL, LOAD_DATA, POST
		
	}

}
