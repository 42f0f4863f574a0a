/*
 * Contract for uploading a file by path with a module name and a zip flag, optionally with an MD5
 * string or an exact file name, or uploading base64 image data. Results return through listener
 * callbacks rather than return values.
 */
package com.norsabex.sdk.common.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IUploadFileUtil {
    /**
     * 上传文件
     * @param filePathString，文件路径
     * @param module，上传功能模块来源，例如评论上传，modul=comment
     * @param zip，是否压缩
     * @param isFileMD5,文件md5
     * @param onUploadFileListener
     */
    void uploadFile(String filePathString, String module, boolean zip,String isFileMD5, OnUploadFileListener onUploadFileListener);

    public void uploadFile(String filePathString, String module,boolean zip,OnUploadFileListener onUploadFileListener);

    void uploadBase64Pic(String base64Value, String extName, String module,
                   OnUploadBase64istener onUploadbase64Listener);

    void uploadFile(String filePathString, String module, boolean zip,
                    String exactlyFileName, String isFileMD5,
                    OnUploadFileListener onUploadFileListener);

    void uploadXlogFile(String filePathString, String isFileMD5, OnUploadFileListener onUploadFileListener);

    /**
     * The string members of an annotation type are implicitly public static final constants.
     * SOURCE retention keeps the annotation itself out of compiled classes, while the constants
     * stay usable as module values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface UploadModule {
        String NEWS_COMMENT = "comment/news-comment";
        String XLOG = "xlog";
        String CHAT = "chat";
        String USER_OCR = "user/eidOCR";
    }
}
