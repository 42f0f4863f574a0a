/*
 * Collects the launch parameters of WebViewActivity and performs a few actions on the activity's
 * behalf. initParamsFormJson reads the Intent extras into public fields. Only when those yield no
 * url does it parse a command JSON into WebViewParameter for the url, title, session parameters
 * and full-screen flag. refreshServiceList notifies other screens by broadcast.
 */
package com.norsabex.sdk.weex.webview;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.storage.UmePreferenceData;

import java.util.HashMap;
import java.util.Map;

/**
 * 逻辑控制类
 */
public class WebViewPresenter {
	private WebViewActivity webViewActivity;
	public boolean isregist = false;
	public static String SERVICE_ACTION = "ServiceListActivityaction.refresh.servicelist";
	public static String TRIP_ACTION = "HomeTripListDetailActivityaction.refresh.servicelist";
	public String isFullScreen;
	private Intent mIntent;
	public String url, sessionParams, title, type, urlParams,sharePageId;
	public int urlType;
	public boolean finishActivity = false;
	public int source = 0;
	public static final int FROM_COMMAND = 1;
	public static final int FROM_THIRDAXXOUNT = 2;

	public WebViewPresenter(WebViewActivity webViewActivity) {
		this.webViewActivity = webViewActivity;
		// The Intent is captured once at construction, so a later setIntent on the activity is not
		// seen here.
		this.mIntent = webViewActivity.getIntent();
	}

	/***
	 * 从Intent读取参数，url为空时解析json获取跳转的url
	 */
	public void initParamsFormJson(String commandJson) {
		if (mIntent != null) {
			url = mIntent.getStringExtra("url");
			title = mIntent.getStringExtra("title");
			type = mIntent.getStringExtra("type");
			urlType = mIntent.getIntExtra("urlType", FROM_COMMAND);
			urlParams = mIntent.getStringExtra("urlParams");
			source = mIntent.getIntExtra("source",0);
			isregist = mIntent.getBooleanExtra("regist", false);
			finishActivity = mIntent.getBooleanExtra("finishActivity", false);
			updatePageIdFromUrl(url);
		}

		// Intent extras take precedence: a non-empty url there means the JSON is never parsed, and
		// sessionParams and isFullScreen stay unset.
		if (!TextUtils.isEmpty(url)) {
			return;
		}
		try {
			if (!TextUtils.isEmpty(commandJson)) {
				// 针对url
				WebViewParameter parameter = (WebViewParameter) Convert.fromJson(commandJson, WebViewParameter.class);

				if (parameter != null) {
					url = parameter.getUrl();
					title = parameter.getTitle();
					sessionParams = parameter.getSessionParams();
					isFullScreen = parameter.getIsFullScreen();
					String suffixNeeded = parameter.getSuffixNeeded();

					// With suffixNeeded "1" the session id is appended to the url as-is, so a url
					// ending in "sid=" plus the id "abc" ends in "sid=abc"; an empty id leaves the
					// url unchanged.
					if(suffixNeeded != null && suffixNeeded.equals("1")){
						if (!TextUtils.isEmpty(UmeSystem.getInstance().getSid())){
							url += UmeSystem.getInstance().getSid();
						}
					}
					// Saved under H5_SESSION_PARAMS whenever a parameter object was parsed,
					// whatever its value.
					UmePreferenceData.getInstance().putMQCString("H5_SESSION_PARAMS",
							sessionParams);
					UmeLog.getInstance().debug("WebviewActivity", "url:" + url);
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JsonParseException es) {
			es.printStackTrace();
		}
	}


	/***
	 *  是否需要显示更改手机号提示
	 */
	public boolean needShowChangePhoneDialog() {
		return (!TextUtils.isEmpty(type) && type.equals("caruserbind"));
	}

	/***
	 *  刷新服务列表
	 */
	public void refreshServiceList() {
		if (webViewActivity == null) {
			return;
		}
		// Two separate broadcasts are sent, one with SERVICE_ACTION and one with TRIP_ACTION, so
		// receivers registered for either action are notified.
		Intent serviceListIntent = new Intent();
		serviceListIntent.setAction(SERVICE_ACTION);
		webViewActivity.sendBroadcast(serviceListIntent);

		Intent tripListIntent = new Intent();
		tripListIntent.setAction(TRIP_ACTION);
		webViewActivity.sendBroadcast(tripListIntent);

	}

	public void updatePageIdFromUrl(String url){
		Map<String,String> mapParames = new HashMap<>();
		String pageid = mapParames.get("pageid");
		if (!TextUtils.isEmpty(pageid)){
			sharePageId = pageid;
		}
	}

}
