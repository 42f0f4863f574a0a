/*
 * Holds the file server's reply to an upload. No constructor or setter assigns the fields, so this
 * code only reads them.
 */
package com.norsabex.sdk.common.base.s2c;

import java.io.Serializable;

/**
 * Reply of the file server to an upload: errCode 0 on success, with the stored file's info.
 */
public class S2cFileUploadResponse implements Serializable {
    private int errCode;
    private String errMsg;
    /**
     * Carries the stored file's id, name, URL and size. Check that errCode is 0 before relying on
     * it.
     */
    private FileInfo fileInfo;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    /**
     * A nested value object that is serializable together with its outer reply.
     */
    public static class FileInfo implements Serializable {
        private String fileId;
        private String fileName;
        private String fileUrl;
        private long fileSize;

        public String getFileId() {
            return fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public long getFileSize() {
            return fileSize;
        }
    }
}
