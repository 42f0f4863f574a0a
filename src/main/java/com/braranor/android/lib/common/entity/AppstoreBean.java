/*
 * Plain holder pairing an app's name with its download URL.
 */
package com.braranor.android.lib.common.entity;

/**
 * app下载数据
 */

public class AppstoreBean {
    public String name;
    public String downloadUrl;

}
