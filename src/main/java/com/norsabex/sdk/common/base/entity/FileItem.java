package com.norsabex.sdk.common.base.entity;

import java.io.Serializable;

/**
 * A file picked or captured on the device.
 */
public class FileItem implements Serializable {
    private String filePath;

    public FileItem(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
