/*
 * Carries everything one share action needs: channel and share-way codes, title, text, thumbnail
 * and image, links, and page-specific fields, all as public mutable fields. A constructor seeds it
 * from an activity and page id, from a module object plus image, or from an H5 share object.
 * dataBuilder then fills the way, and any empty title, text and thumbnail path, from
 * ShareTemplateUtil, keyed by activity, pageId and shareChannel. It also falls back to a default
 * icon for the thumbnail. shareChannel should therefore be set before dataBuilder runs, and the
 * SMS and MMS helpers later read activity, shareWord, shareTitleStr and shareImage from it.
 */
package com.norsabex.sdk.common.base.umeshare.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.norsabex.sdk.common.R;
import com.norsabex.sdk.common.base.umeshare.builder.ShareTemplateUtil;
import com.norsabex.sdk.common.base.umeshare.util.ShareTools;

public class ShareData {

	/**
	 * SHAREWAY_ codes are values for shareWay and CHANNEL_ codes are values for shareChannel;
	 * dataBuilder replaces shareWay with the template's value whatever was set.
	 */
	public static final int SHAREWAY_TEXT_AND_SCREENSHOT = 1;// 文字+截图分享
	public static final int SHAREWAY_H5 = 2;// H5链接分享

	/**
	 * 截图分享
	 */
	public static final int SHAREWAY_SCREENSHOT = 3;

	/**
	 * 纯文字分享
	 */
	public static final int SHAREWAY_TEXT = 4;

	/**
	 * 文字+首张图片分享
	 */
	public static final int SHAREWAY_TEXT_AND_PIC = 5;// 图文分享

	/**
	 * 朋友圈小程序分享
	 */
	public static final int SHAREWAY_APPLET = 6;

	/**
	 * 朋友圈H5链接、华为分享海报
	 */
	public static final int SHAREWAY_H5_IMAGE = 7;

	public static final int CHANNEL_WEIBO = 1;// 新浪微博分享
	public static final int CHANNEL_WEICHAT_FRIEND = 2;// 微信好友分享
	public static final int CHANNEL_MONENTS = 3;// 微信朋友圈分享
	public static final int CHANNEL_QQ_FRIEND = 4;// QQ好友分享
	/**
	 * 短信分享
	 */
	public static final int CHANNEL_SMS = 5;
	/**
	 * 彩信分享
	 */
	public static final int CHANNEL_MMS = 6;
	/**
	 * 保存图片
	 */
	public static final int CHANNEL_SAVE_IMAGE = 10;

	public int shareChannel;// 分享渠道
	public int shareWay;// 分享方式
	public String pageId;
	public String shareTitleStr;// 分享标题
	public String shareWord;// 分享文字
	public Bitmap shareThumbnail;// 分享缩略图
	public String shareImageStr;
	public String shareThumbnailUrl;
	public Bitmap shareImage;
	public String sharedUrl;
	public String sharedId;

	public AppletData appletData;

	public Activity activity;// activity 对象
	public String logoRId;
	/** 航班页 */
	public String airline;
	public String flightNo;
	public String deptCityCode;
	public String destCityCode;
	public String deptFlightDate;
	public String deptTerminal;
	public String destTerminal;
	public String sta;
	public String std;
	public String airlineName;
	public String deptAirportName;
	public String deptAirportDes;
	public String destAirportName;
	public String destAirportDes;

	/**
	 * Passed to ShareTemplateUtil when dataBuilder looks up the title and words, so its expected
	 * type depends on pageId.
	 */
	public Object object;// 多态；用于存放分享内容。
	/**
	 * H5分享对象
	 */
	public WebCommonShare webCommonShare;
	/**
	 * 是否是H5进旧分享
	 */
	public boolean shareFromH5;
	/**
	 * 屏幕宽度
	 */
	public String screenWidth;

	public ShareData(Activity activity, String pageId) {
		this.activity = activity;
		this.pageId = pageId;

	}

	/**
	 * 
	 * @param activity
	 *            对象
	 * @param pageId
	 *            类表中相关模块的id
	 * @param object
	 *            模块对象
	 * @param shareImage
	 *            图片
	 */
	public ShareData(Activity activity, String pageId, Object object,
					 Bitmap shareImage) {
		this.activity = activity;
		// Empty strings rather than null, so dataBuilder's isEmpty checks still fetch template
		// text; channel and way start at -1 until the caller assigns them.
		shareWord = "";
		shareChannel = -1;
		shareWay = -1;
		this.pageId = pageId;
		this.object = object;
		shareImageStr = "";
		this.shareImage = shareImage;
	}

	/**
	 * app内分享构造方法
	 */
	public ShareData(Activity activity, WebCommonShare webCommonShare) {
		this.activity = activity;
		pageId = webCommonShare.getSharePageId();
		shareWord = webCommonShare.getShareString();
		shareTitleStr = webCommonShare.getShareTitle();
		shareThumbnailUrl = webCommonShare.getShareIcon();
		sharedUrl = webCommonShare.getSharedUrl();
		String longImgBase64 = webCommonShare.getLongImage();
		// Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
		// returns null for bytes that are not an image, leaving shareImage null.
		if (!TextUtils.isEmpty(longImgBase64)) {
			byte[] decodedString = Base64.decode(longImgBase64, Base64.DEFAULT);
			shareImage = BitmapFactory.decodeByteArray(decodedString, 0,
					decodedString.length);
		}
		shareChannel = -1;
		shareWay = -1;
	}

	/**
	 * 检查基本的分享数据是否完整。
	 */
	private boolean isBaseDataComplete() {
		// Returns false at the first gap found, in this order: channel 0, no activity, empty
		// pageId; only 0 counts as a missing channel, so the -1 set by the constructors passes.
		boolean isBaseDataComplete = true;
		if (shareChannel == 0) {
			isBaseDataComplete = false;
			return isBaseDataComplete;
		}
		if (activity == null) {
			isBaseDataComplete = false;

			return isBaseDataComplete;
		}

		if (TextUtils.isEmpty(pageId)) {
			isBaseDataComplete = false;
			return isBaseDataComplete;
		}

		return isBaseDataComplete;
	}

	/**
	 * 自动构造分享模板内容：未填写的分享方式、标题、文字、缩略图地址从ShareTemplateUtil中获取，
	 * 缩略图为空时使用默认图标。
	 */
	public void dataBuilder() {
		// Replaced unconditionally, unlike the fields below, which keep any value the caller
		// already set.
		shareWay = ShareTemplateUtil.getShareWay(activity, pageId, shareChannel);
		if (TextUtils.isEmpty(shareTitleStr)) {
			shareTitleStr = ShareTemplateUtil.getShareTitle(activity, pageId,
					shareChannel, object);
		}
		// Words are fetched only when the base data check passes; otherwise shareWord stays as it
		// was, possibly empty or null.
		if (TextUtils.isEmpty(shareWord) && isBaseDataComplete()) {
			shareWord = ShareTemplateUtil.getShareWords(activity, pageId,
					shareChannel, object);
		}

		if (TextUtils.isEmpty(shareThumbnailUrl)) {
			shareThumbnailUrl = ShareTemplateUtil.getSharePicPath(activity,
					pageId, shareChannel);
		}
		// Falls back to the bundled default icon so the thumbnail is non-null after dataBuilder.
		if (shareThumbnail == null) {
			shareThumbnail = ShareTools.drawableToBitmap(activity,
					R.drawable.share_h5_default_icon);
		}



	}

}
