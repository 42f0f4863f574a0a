/*
 * Derives local naming pieces and the remote base address from an HLS playlist url. Each public
 * helper first trims the url through clipM3u8Url and then cuts one piece from the result with
 * lastIndexOf bounds. Any exception at either step is logged and turned into an empty string, so
 * callers get "" instead of a throw.
 */
package com.braranor.android.lib.common.video.manager;

import com.braranor.android.lib.common.video.util.VideoFileUtil;
import com.norsabex.android.msky.lib_xlog.XlogUtil;

public class DownloadConstant {
    /**
     * Evaluated once when the class loads, from the external video directory at that moment.
     */
    private static String baseDir = VideoFileUtil.getExternalVideoDir() + "/NorsaBex/video";

    public static String getBaseDir() {
        return baseDir;
    }

    /*
        截取到 .m3u8? 之后的地址
     */
    private static String clipM3u8Url(String url) {
        String m3u8url;
        try {
            // A null url throws here and is caught, giving ""; that empty result then makes the
            // callers' substring bounds throw, so they also return "".
            m3u8url = url.substring(0, url.lastIndexOf(".m3u8?") + 7);
        } catch (Exception e) {
            XlogUtil.logWarn("m3u8UrlError", "方法getClipM3u8url，url:" + url);
            return "";
        }
        return m3u8url;
    }

    /*
        m3u8文件名，不含扩展名
     */
    public static String getM3u8Path(String url) {
        String m3u8url;
        try {
            m3u8url = clipM3u8Url(url);
        } catch (Exception e) {
            XlogUtil.logWarn("m3u8UrlError", "方法getM3u8Path，url:" + url);
            return "";
        }
        String m3u8Path;
        try {
            m3u8Path = m3u8url.substring(m3u8url.lastIndexOf("/") + 1, m3u8url.lastIndexOf(".m3u8"));
        } catch (Exception e) {
            XlogUtil.logWarn("m3u8UrlError", "方法getM3u8Path，url:" + m3u8url);
            return "";
        }
        return m3u8Path;
    }

    /*
        m3u8文件名，含扩展名
     */
    public static String getM3u8HeaderName(String url) {
        String m3u8url;
        try {
            m3u8url = clipM3u8Url(url);
        } catch (Exception e) {
            XlogUtil.logWarn("m3u8UrlError", "方法getM3u8HeaderName，url:" + url);
            return "";
        }
        String m3u8HeaderName;
        try {
            // The same example gives v.m3u8, the text between the last slash and the last question
            // mark.
            m3u8HeaderName = m3u8url.substring(m3u8url.lastIndexOf("/") + 1, m3u8url.lastIndexOf("?"));
        } catch (Exception e) {
            XlogUtil.logWarn("m3u8UrlError", "方法getM3u8HeaderName，url:" + m3u8url);
            return "";
        }
        return m3u8HeaderName;
    }

    /*
        最后一个/ 之前的地址
     */
    public static String getBaseUrl(String url) {
        String m3u8url;
        try {
            m3u8url = clipM3u8Url(url);
        } catch (Exception e) {
            XlogUtil.logWarn("m3u8UrlError", "方法getBaseUrl，url:" + url);
            return "";
        }
        String baseUrl;
        try {
            baseUrl = m3u8url.substring(0, m3u8url.lastIndexOf("/"));
        } catch (Exception e) {
            XlogUtil.logWarn("m3u8UrlError", "方法getBaseUrl，url:" + m3u8url);
            return "";
        }
        return baseUrl;
    }

}
