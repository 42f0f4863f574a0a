/*
 * Constants shared by the network layer: endpoint addresses, result and hint codes, header names
 * and user-facing error texts. The address fields are mutable statics that a block run at class
 * load can point at one gateway; every other field is final. Two helpers decide whether pb
 * encoding applies, either from the Content-Serialize response header or by comparing a dotted
 * version string with VERSION_PB.
 */
package com.norsabex.sdk.common.network.constant;

import android.text.TextUtils;

import okhttp3.Headers;

public class HttpConstants {

    /**
     * Not final, so the static block below, or any other code, can replace this at runtime; the
     * same holds for each URL field in this class.
     */
    public static String BASE_URL_COMMUNITY = "http://img.travel.example/jboss/ImageMagic/api/msky/p2/uploadFile";

    public static String BASE_URL = "http://gray.travel.example/gateway/api/travel/native";
    public static String BASE_URL_EVENT = "http://event.travel.example/gateway/api/travel/native"; //活动请求
    public static String BASE_URL_HIGH_COST = "https://hxt.travel.example/gateway/api/msky/p3/"; //跨舱请求

    public static String BASE_URL_PAY = "https://pay.travel.example/gateway/api/travel/native";

    public static String UPLOAD_PHOTO = "http://img.travel.example/jboss/ImageMagic/api/msky/p2/uploadImage";//上传图片

    public static String UPLOAD_OFFLINE_URL = "http://img.travel.example/jboss/ImageMagic/getImage?filekey=";

    public static String UPLOAD_PICFILE = "http://img.travel.example/jboss/ImageMagic/api/fileSystem/uploadFile";//上传文件

    /*
     * The gateway on this machine, when the start command sets the system property "ias.gateway"
     * (for example -Dias.gateway=http://127.0.0.1:8123/): gateway calls go to it, file uploads to
     * its "upload", photo uploads to its "uploadImage", and a stored file's key is read from its
     * "files/". Read once, when this class loads; setBaseUrl and the other setters still apply.
     */
    static {
        String gateway = System.getProperty("ias.gateway");
        if (!TextUtils.isEmpty(gateway)) {
            // Chained assignment, so all four gateway addresses become the same string.
            BASE_URL = BASE_URL_EVENT = BASE_URL_HIGH_COST = BASE_URL_PAY = gateway;
            BASE_URL_COMMUNITY = gateway + "upload";
            UPLOAD_PICFILE = gateway + "upload";
            UPLOAD_PHOTO = gateway + "uploadImage";
            UPLOAD_OFFLINE_URL = gateway + "files/";
        }
    }


    public static final String INSTALL = "1000000";

    /**
     * Lowest version isPb(String) treats as pb; for example 5.0 and 5.1 qualify and 4.9 does not.
     */
    public static final String VERSION_PB = "5.0";

    public static final int NET_LOG_TYPE = 11;
    public static final int NET_SETTING = 11;
    public static final int NET_STATUS_WIFI = 9;
    public static final int NET_STATUS_MOBILE = 10;


    // 网络请求返回码
    public static final int NET_RETURN_SUCCESS = 1;//请求成功返回
    public static final int NET_RETURN_NO_CONNECT = 2;//无网络
    public static final int NET_RETURN_TIMEOUT = 3;//网络超时
    public static final int NET_RETURN_HTTP = 4;//请求返回http异常
    public static final int NET_RETURN_ERROR = 5;//返回程序内部异常
    public static final int NET_RETURN_CANCEL = 6;//请求取消
    public static final int NET_RETURN_PARAMETER = 7;//对返回结果集处理参数为空


    /**
     * 悬浮对话框的类型
     */
    public static final int HINT_TOAST = 0;//使用toast弹出提示框
    public static final int HINT_DIALOG = 1;//使用dialog
    public static final int HINT_NONE = 2;//不弹出
    /**
     * Codes 0 to 3 match the hinttype values described on Presp and S2cRspBodyWrapPB;
     * UmeNetError.setBlockHint uses 99, which is outside this set.
     */
    public static final int HINT_DIALOG_JUMP = 3;//使用dialog及跳转


    public static final int NET_RELOGIN = 8;


    //---------------------------请求头标识-------------------------------------//

    public static final String CONTENT_RPVER = "rpver";
    public static final String CONTENT_RCVER = "rcver";
    public static final String CONTENT_RPID = "rpid";
    public static final String CONTENT_RCUUID = "rcuuid";
    public static final String CONTENT_SERIALIZE = "Content-Serialize";

    public static final String CONTENT_SERIALIZE_VALUE = "pb";


    //---------------------------错误码统一管理-------------------------------------//
    /**
     * 网络不可用
     */
    public static final int NO_NETWORK_CODE = -104;
    public static final String NO_NETWORK = "网络不可用，请检查您的网络设置";
    /**
     * 网络错误，正在建设中
     */
    public static final int NETWORK_ERROR_CODE = -100;
    public static final String NETWORK_ERROR = "服务不可用，请稍后再试试吧";
    /**
     * 数据解析失败
     */
    public static final int NETWORK_ERROR_DATA_CODE = -101;
    public static final String NETWORK_ERROR_DATA = "数据异常，请刷新重试";

    /**
     * 请求成功，数据为空
     */
    public static final int NETWORK_ERROR_EMPTY = -103;
    public static final String NETWORK_EMPTY = "服务异常，请稍后再试试吧";

    /**
     * 请求超时
     */
    public static final int NETWORK_ERROR_TIMEOUT_CODE = -102;
    public static final String NETWORK_ERROR_TIMEOUT = "网络超时，请稍后再试试吧";


    ///---------------------------------底层处理结果-----------------------------///

    /**
     * 需要升级
     */
    public static final int NETWORK_ERROR_UPGRADE = 1;

    /**
     * 需要退出登录
     */
    public static final int NETWORK_ERROR_LOGOUT = 2;

    /**
     * 需要跳转页面
     */
    public static final int NETWORK_ERROR_JUMP = 6;

    /**
     * 请求地址后缀
     */
    public static final String SUFFIXREQ = "?encrypt=1";


    /**
     * 返回当前请求是采用pb解析还是json解析
     */
    public static boolean isPb(Headers headers) {
        // Headers.get returns null when the header is absent, and equalsIgnoreCase(null) is false,
        // so a missing header means JSON; PB, Pb and pb all match.
        if (HttpConstants.CONTENT_SERIALIZE_VALUE.equalsIgnoreCase(headers.get(HttpConstants.CONTENT_SERIALIZE))) {
            return true;
        }
        return false;
    }

    public static boolean isPb(String version) {
        if (!TextUtils.isEmpty(version)) {
            // A result of zero or less means the version is at least 5.0; for example 5 compares
            // as 5.0 and passes, while 4.10 compares 5 with 4 and fails.
            if (compareVersion(HttpConstants.VERSION_PB, version) <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the dotted numbers part by part, treating missing parts as 0 so that 5 equals
     * 5.0.0; the first unequal part decides, e.g. 5.0 against 5.10 compares 0 with 10 and returns
     * a negative number.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        try {
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
                int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
                if (p != q) {
                    return Integer.compare(p, q);
                }
            }
            return 0;
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}
