/*
 * Serializable snapshot of M3U8 download progress: counts, percent, current segment name and
 * speed.
 */
package com.braranor.android.lib.common.video.bean;

import java.io.Serializable;

public class M3u8Progress implements Serializable {

    public int percent;

    public int totalCount;

    public int currentCount;

    public String tsName;

    public long speed;
}
