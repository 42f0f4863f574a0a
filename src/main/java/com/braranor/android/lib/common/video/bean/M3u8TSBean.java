/*
 * One M3U8 segment, holding its file name, duration, size, index and location, ordered by file
 * name.
 */
package com.braranor.android.lib.common.video.bean;

public class M3u8TSBean implements Comparable {

    public String url;

    public String fileName;

    public String directory;

    public float duration;

    public long size;

    public int index;

    /**
     * url, directory, size and index stay at their defaults until the caller sets them.
     */
    public M3u8TSBean(String ts, float duration) {
        this.fileName = ts;
        this.duration = duration;
    }

    public final String getFilePath() {
        return directory + "/" + fileName;
    }

    @Override
    public int compareTo(Object another) {
        M3u8TSBean tsItem = (M3u8TSBean) another;
        return this.fileName.compareTo(tsItem.fileName);
    }
}
