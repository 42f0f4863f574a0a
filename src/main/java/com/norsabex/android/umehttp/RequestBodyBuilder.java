/*
 * Builds the encoded byte body for each request by filling a protocol wrapper with the pid, a
 * local timestamp, a session id, the network type, optional coordinates and a transaction id, then
 * serializing it. Versions for which HttpConstants.isPb is true use the protobuf wrapper,
 * serialized with Protostuff and then Base64. Other versions use the plain wrapper, serialized to
 * JSON. Both strings pass through UmeJni.sub_0515 before UTF-8 encoding. The last transaction id
 * and request time are kept in UmeRequestDataManager between calls, so each body carries the
 * previous request's transaction id. Any exception during building is logged and yields null.
 */
package com.norsabex.android.umehttp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lzy.okgo.model.HttpHeaders;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.android.umehttp.data.UmeRequestDataManager;
import com.norsabex.android.umehttp.security.Base64;
import com.norsabex.android.umehttp.security.DesUtil;
import com.norsabex.android.umehttp.security.UmeJni;
import com.norsabex.frame.serialization.proto.impl.ProtostuffSerialization;
import com.norsabex.sdk.common.network.IUmeRequest;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.builder.IRequestBodyBuilder;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.network.entity.C2sBodyWrap;
import com.norsabex.sdk.common.network.entity.C2sBodyWrapPB;
import com.norsabex.sdk.common.network.utils.Convert;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 同UME体系通信协议一致
 * Request 请求参数实体
 */

public class RequestBodyBuilder implements IRequestBodyBuilder {
    public static boolean enabled = false;
    /**
     * SimpleDateFormat is not thread-safe, which is why formatTimestamp, the only reader, is
     * synchronized.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private String rname = "query";
    private int version = 1;
    private String key = "";
    private UmeRequestDataManager requestDataManager;
    private Context context;
    private IUmeRequest umeRequest;

    RequestBodyBuilder(Context context) {
        // Only the application Context is kept, so no Activity is held by this long-lived builder.
        this.context = context.getApplicationContext();
        requestDataManager = UmeRequestDataManager.getInstance();
        umeRequest = UmeNetWork.getInstance();
    }

    /**
     * 获取时间戳 yyyy-MM-dd HH:mm:ss
     */
    private synchronized static String formatTimestamp() {
        try {
            Calendar calendar = Calendar.getInstance();
            String timestamp = dateFormat.format(calendar.getTime());
            TimeZone tz = TimeZone.getDefault();
            // getRawOffset is in milliseconds, so UTC+8 gives 28800000 / 60 / 60 = 8000, and the
            // value reads "yyyy-MM-dd HH:mm:ss 8000".
            timestamp += " " + (tz.getRawOffset() / 60 / 60);
            return timestamp;
        } catch (Exception e) {
            // A formatting failure leaves rkey as an empty string.
            return "";
        }
    }

    /**
     * 获取当前网络信息
     * 网络类型：1 wifi 2 2g 3 3g 4 4g -1 无网络 0 获取失败
     */
    @SuppressLint("MissingPermission")
    private static String getNetworkType(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                // Results other than the documented codes: "-1" also when the manager is missing,
                // "Unknown" when mobile data has no TelephonyManager, and nType + 10 for
                // non-mobile, non-wifi types.
                return "-1";
            }
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                return "-1";
            }
            int nType = networkInfo.getType();
            String netState = "2";
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    switch (telephonyManager.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS: // GPRS
                        case TelephonyManager.NETWORK_TYPE_EDGE: // EDGE
                        case TelephonyManager.NETWORK_TYPE_CDMA: // cdmaOne
                        case TelephonyManager.NETWORK_TYPE_1xRTT: // CDMA2000 1xRTT
                        case TelephonyManager.NETWORK_TYPE_IDEN: // 属于2G，看做2/2.5G网络了
                            netState = "2";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS: // 运营商3G网络
                        case TelephonyManager.NETWORK_TYPE_EVDO_0: // 运营商3G网络
                        case TelephonyManager.NETWORK_TYPE_EVDO_A://运营商3G网络
                        case TelephonyManager.NETWORK_TYPE_HSUPA: //运营商3G网络
                        case TelephonyManager.NETWORK_TYPE_HSDPA: //运营商3G网络
                        case TelephonyManager.NETWORK_TYPE_HSPA://运营商3G网络
                        case TelephonyManager.NETWORK_TYPE_EVDO_B: // cdma 3G
                        case TelephonyManager.NETWORK_TYPE_EHRPD: //电信3G网络
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netState = "3";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE: // LTE是属于3G到4G的过渡，未来的4G
                            netState = "4";
                            break;
                        default:
                            // Mobile subtypes not listed above, including newer ones, are reported
                            // as "2".
                            netState = "2";
                            break;
                    }
                } else {
                    netState = "Unknown";
                }

            } else if (nType == ConnectivityManager.TYPE_WIFI) {// wifi连接
                netState = "1";
            } else {// 其它网络类型：类型值加10
                // For example TYPE_ETHERNET (9) is reported as "19".
                return String.valueOf(nType + 10);
            }
            return netState;
        } catch (Exception e) {
            XlogUtil.logErrorWithThrowable("RequestBodyBuilder", "getNetwork error", e);
            return "0";
        }
    }


    @Override
    public byte[] builder(HttpHeaders headers, Object data, String pid, String version, String key) {
        C2sBodyWrap c2sBodyWrap;
        if (HttpConstants.isPb(version)) {
            c2sBodyWrap = new C2sBodyWrapPB();
        } else {
            c2sBodyWrap = new C2sBodyWrap();
        }

        // init runs before the fields are filled, so the assignments below replace whatever it set
        // for them; rsid starts from the wrapper's current value.
        c2sBodyWrap.init(version);
        try {
            // RPID
            c2sBodyWrap.rpid = pid;
            // 请求编码时间 RKEY
            c2sBodyWrap.rkey = formatTimestamp();
            // RSID
            String rSid = c2sBodyWrap.rsid;
            // A non-empty key is joined onto rsid with DesUtil.concat, using a fresh random id
            // when rsid was empty; an empty key leaves rsid unchanged.
            if (!TextUtils.isEmpty(key)) {
                if (TextUtils.isEmpty(rSid)) {
                    rSid = DesUtil.randomId();
                }
                rSid = DesUtil.concat(rSid, key);
            }
            c2sBodyWrap.rsid = rSid;
            //获取网络类型
            String currentNetwork = getNetworkType(context);
            c2sBodyWrap.netType = currentNetwork;

            // 设置经纬度
            if (umeRequest.getGeoInfoProvider() != null) {
                c2sBodyWrap.latitude = umeRequest.getGeoInfoProvider().getLatitude();
                c2sBodyWrap.longitude = umeRequest.getGeoInfoProvider().getLongitude();
            }

            // 交易ID：uuid前5位 + 补零到7位的rpid + 当前时间
            long currentTime = System.currentTimeMillis();
            String transactionID = "";
            String uuid = c2sBodyWrap.rcuuid;
            // Example: rcuuid "abcdef12" and pid "A01" give "abcde" + "0000A01" + the current
            // milliseconds; a pid of seven or more characters gets no padding, and a missing or
            // short uuid gives "00000".
            if (!TextUtils.isEmpty(uuid) && uuid.length() >= 5) {
                transactionID = uuid.substring(0, 5);
            }else {
                transactionID = "00000";
            }
            StringBuilder sb = new StringBuilder();
            int rpidLenght = pid.length();
            for (int i = 0; i < 7 - rpidLenght; i++) {
                sb.append("0");
            }
            transactionID = transactionID + sb.append(pid) + currentTime;
            // The stored id is read before the new one is saved, so the body carries the previous
            // request's id, which is "" on the first request.
            c2sBodyWrap.lastTransactionID = UmeRequestDataManager.get("LAST_TRANSACTION_ID", "");
            c2sBodyWrap.transactionID = transactionID;
            // The id is also added to the shared headers map, so it travels as a header as well as
            // in the body.
            headers.put("transactionID", transactionID);
            UmeRequestDataManager.put("LAST_TRANSACTION_ID", transactionID);

            // 上次请求耗时
            String lastReqCostTime = UmeRequestDataManager.get("LAST_REQ_COST_TIME", "");
            if (!TextUtils.isEmpty(lastReqCostTime)) {
                c2sBodyWrap.lastReqTime = lastReqCostTime;
            }
            // LAST_REQ_TIME records this request's start; LAST_REQ_COST_TIME is only read here.
            UmeRequestDataManager.put("LAST_REQ_TIME", String.valueOf(currentTime));

            if (HttpConstants.isPb(version)) {
                // With null data in protobuf mode the wrapper's request body is left unset.
                if (data != null) {
                    ((C2sBodyWrapPB) c2sBodyWrap).setRequestBody(ProtostuffSerialization.serialize(data));
                    XlogUtil.logWithLevel("OkHttp_Request_Str data:", 11, Convert.toJson(data), new Object[0]);
                }
                XlogUtil.logWithLevel("OkHttp_Request_Str:", 11, Convert.toJson(c2sBodyWrap), new Object[0]);
                String body = Base64.encode(ProtostuffSerialization.serialize(c2sBodyWrap));
                // Removes line breaks the Base64 encoder may insert, before the string is passed
                // to UmeJni.sub_0515.
                body = body.replace("\r\n", "");
                body = UmeJni.sub_0515(context, body);
                return body.getBytes("UTF-8");
            }
            // 数据编码
            c2sBodyWrap.rparams = data;
            String json = Convert.toJson(c2sBodyWrap);
            String encoded = UmeJni.sub_0515(context, json);
            XlogUtil.logWithLevel("OkHttp_Request_Str before:", 11, json, new Object[0]);
            return encoded.getBytes("UTF-8");
        } catch (Exception e) {
            XlogUtil.logErrorWithThrowable("OkHttp_error", "setRequestParameter", e);
        }

        // Reached only after an exception; the caller receives null as the body.
        return null;
    }
}
