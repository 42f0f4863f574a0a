/*
 * Describes one M3U8 video download: its source, target file, segment list and how many segments
 * are counted as downloaded.
 */
package com.braranor.android.lib.common.video.bean;

import java.util.ArrayList;
import java.util.List;

public class M3u8Bean {

    public String title;

    public String url;

    public int totalCount;

    public int downloadedCount;

    public String fileName;

    public String directory;

    public List<M3u8TSBean> tsList = new ArrayList<M3u8TSBean>();

    /**
     * Joins directory and fileName with "/", e.g. "/a" and "v.mp4" give "/a/v.mp4".
     */
    public final String getFilePath() {
        return directory + "/" + fileName;
    }
}
