/*
 * Holds the host lists and rules that decide which hosts may use a probed or backup IP. Two of the
 * rules read comma-free version blacklists from the MMKV multi store and compare them with the
 * current API version. isImageHostAllowed is consulted by the interceptors before each host swap.
 * isHostReplaceable is consulted by DnsUpdateTask before it saves a backup IP.
 */
package com.norsabex.android.umehttp.constant;

import android.text.TextUtils;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.network.UmeNetWork;

import java.util.HashMap;
import java.util.Map;

public class DnsConstants {

    /**
     * DnsUpdateChecker starts one DnsUpdateTask for each entry here.
     */
    public static final String[] allHosts = {
            "api.service.example",
            "gateway.service.example",
            "billing.service.example",
            "content.service.example",
            "media.service.example",
            "home.service.example",
            "tracking.service.example",
    };

    //Weex DNS未被禁用时可使用备份IP的Host
    public static final String[] replaceableHosts = {
            "api.service.example",
            "gateway.service.example",
            "billing.service.example",
            "content.service.example",
            "media.service.example",
            "home.service.example"
    };

    //Weex DNS被禁用时可使用备份IP的Host
    public static final String[] backupHosts = {
            "api.service.example",
            "gateway.service.example",
            "billing.service.example",
            "media.service.example"
    };

    //仅在Weex DNS未被禁用时才可替换的Host
    public static final String[] fallbackHosts = {
            "content.service.example",
            "home.service.example"
    };


    //Share Image Network request
    public static final String[] imageHosts = {
            "media.service.example"
    };

    //To test whether the device could access the WAN network
    public static final String[] pingTestHosts = {
            "www.baidu.com",
            "www.taobao.com",
            "www.tencent.com",
            "www.google.com"
    };


    //Key: Host, Value: IP
    public static final Map<String, String> staticHostIps = new HashMap<String, String>() {
        {
            put("api.service.example", "203.0.113.10");
            put("gateway.service.example", "203.0.113.10");
        }
    };

    /**
     * The blacklist is matched by substring, so a stored value "2.10.1" also blocks API version
     * "2.10". An empty or missing blacklist keeps the feature on.
     */
    private static boolean isWeexDnsEnabled() {
        String weexVersionList = MMKVWrapper.getMulti().getString("weexDnsBlacklist");
        return TextUtils.isEmpty(weexVersionList) || !weexVersionList.contains(UmeNetWork.getInstance().getApiVersion());
    }

    public static boolean isHostReplaceable(String host) {
        // The list depends on the blacklist state: with version "2.10" blacklisted, only
        // backupHosts qualify, so "content.service.example" is rejected.
        String[] hosts = isWeexDnsEnabled() ? replaceableHosts : backupHosts;
        for (String replaceHost : hosts) {
            if (replaceHost.equals(host)) {
                return true;
            }
        }
        return false;
    }

    //是否允许该host使用DNS优选IP
    public static boolean isImageHostAllowed(String host) {
        // A host found in none of the lists is not blocked by either check below and is allowed.
        boolean isImgHost = false;
        //是否为图片分享的host
        for (String imgHost : imageHosts) {
            if (imgHost.equals(host)) {
                isImgHost = true;
                break;
            }
        }

        //若为图片分享的host，还需要做版本判断
        if (isImgHost) {
            // For an image host, a separate blacklist can veto it before the fallback check runs.
            String imgVersionList = MMKVWrapper.getMulti().getString("ImageDnsBlacklist");
            if (!TextUtils.isEmpty(imgVersionList) && imgVersionList.contains(UmeNetWork.getInstance().getApiVersion())) {
                return false;
            }
        }

        boolean isFallbackHost = false;
        for (String fallbackHost : fallbackHosts) {
            if (fallbackHost.equals(host)) {
                isFallbackHost = true;
                break;
            }
        }

        // Fallback hosts pass only while the Weex blacklist does not match; every other host
        // passes here.
        return !isFallbackHost || isWeexDnsEnabled();
    }

}
