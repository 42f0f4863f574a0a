/*
 * Holds what one download needs. DownloadZipUtil reads url for both the request and the task tag,
 * saves the file as downloadFileName inside downloadFolder, and registers downloadListener on the
 * task. All four fields start null and are filled through the setters before the bean is handed
 * on.
 */
package com.norsabex.sdk.common.base.entity;

import com.lzy.okserver.download.DownloadListener;

/**
 * One file to download: its URL, the folder and name it is saved under, and who hears of it.
 */
public class FileDownLoadBean {
    private String url;
    private String downloadFolder;
    private String downloadFileName;
    /**
     * Registered on the download task when it starts, so it receives that task's callbacks.
     */
    private DownloadListener downloadListener;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadFolder() {
        return downloadFolder;
    }

    public void setDownloadFolder(String downloadFolder) {
        this.downloadFolder = downloadFolder;
    }

    public String getDownloadFileName() {
        return downloadFileName;
    }

    public void setDownloadFileName(String downloadFileName) {
        this.downloadFileName = downloadFileName;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
