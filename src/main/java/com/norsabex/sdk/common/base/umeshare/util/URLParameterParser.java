/*
 * Trims and lower-cases a URL, splits it at '?', and returns either the text before the first '?'
 * or a map built from the text between the first '?' and any second one. Keys and values therefore
 * come out in lower case.
 */
package com.norsabex.sdk.common.base.umeshare.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class URLParameterParser {
    /**
     * 获取页面名称
     */
    public static String UrlPage(String strURL) {
        // 小写
        strURL = strURL.trim().toLowerCase();

        String[] arrSplit = null;

        // Without a '?' the split has one element and null is returned, as for "a.html";
        // "a.html?x=1" gives "a.html".
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 0) {
            if (arrSplit.length > 1) {
                if (arrSplit[0] != null) {
                    return arrSplit[0];
                }
            }
        }

        return null;
    }

    /**
     * 截取URL
     */
    private static String TruncateUrlPage(String strURL) {
        // Null or empty input becomes "", which getMap splits into one empty piece and skips,
        // giving an empty map.
        if (TextUtils.isEmpty(strURL)) return "";

        // 小写
        strURL = strURL.trim().toLowerCase();

        String[] arrSplit = null;

        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    return arrSplit[1];
                }
            }
        }

        return null;
    }

    /**
     * 获取每一个参数 返回HashMap
     */
    public static Map<String, String> getMap(String strURL) {
        Map<String, String> mapRequest = new HashMap<>();

        String strUrlParams = TruncateUrlPage(strURL);
        if (strUrlParams == null) {
            return mapRequest;
        }

        // 每个键值为一组
        String[] arrSplit = strUrlParams.split("[&]");

        for (String strSplit : arrSplit) {
            // With "b", the key maps to "". With "a=1=2", only "1" is kept. With "a=", the value
            // is "" because split drops trailing empty strings. A repeated key keeps its last
            // value.
            String[] arrSplitEqual = strSplit.split("[=]");
            // 解析出键值
            if (arrSplitEqual.length > 1) {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                if (arrSplitEqual.length > 0 && !arrSplitEqual[0].isEmpty())
                    mapRequest.put(arrSplitEqual[0], "");
            }

        }

        return mapRequest;
    }
}
