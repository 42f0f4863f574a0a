/*
 * Plain holder for a downloaded TS segment's name, md5, path and url.
 */
package com.braranor.android.lib.common.video.bean;

public class DownloadTSBean {
    public String name;
    public String md5;
    public String path;
    public String url;
}
