package com.norsabex.sdk.common.base.util;

import com.lzy.okgo.OkGo;
import com.lzy.okserver.OkDownload;
import com.norsabex.sdk.common.base.entity.FileDownLoadBean;

import java.io.File;

/**
 * Starts a file download as an OkDownload task tagged with its URL.
 */
public class DownloadZipUtil {

    public static void dowloadFile(FileDownLoadBean bean) {
        OkDownload.request(bean.getUrl(), OkGo.<File>get(bean.getUrl()))
                .folder(bean.getDownloadFolder())
                .fileName(bean.getDownloadFileName())
                .register(bean.getDownloadListener())
                .start();
    }
}
