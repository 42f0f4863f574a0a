/*
 * Serializable wrapper for one filekey string, which reads as null until set.
 */
package com.tallevia.ias.app.common.entity.s2c;

import java.io.Serializable;

public class S2cUploadFile implements Serializable{

    private String filekey;

    public String getFilekey() {
        return filekey;
    }

    public void setFilekey(String filekey) {
        this.filekey = filekey;
    }
}
