/*
 * String constants for JS API keys and values, including payment channel names, a pay-failure
 * marker and photo-picker options.
 */
package com.norsabex.sdk.weex.entity;

public class JsApiConstKey {
    public static final String COMMONPAY_WECHAT="Wechat";//微信
    public static final String COMMONPAY_ALIPAY="Alipay";//支付宝
    public static final String COMMONPAY_FAILD="payFaild";
    public static final String CURRENTCODE="currentCode";
    public static final String MEDIA_PHOTO_SOURCETYPE="sourceType";//拍照｜相册
    public static final String MEDIA_PHOTO_COUNT="count";//选择照片个数

}
