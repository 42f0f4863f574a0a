/*
 * Parses a local M3U8 playlist file into segment entries. Each entry gets its #EXTINF duration, a
 * start offset in ms computed from the earlier durations, a full download URL, and the bean's
 * directory. getSegmentIndex later uses these offsets to map a time to a segment.
 */
package com.braranor.android.lib.common.video.util;

import com.braranor.android.lib.common.video.bean.M3u8Bean;
import com.braranor.android.lib.common.video.bean.M3u8TSBean;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class M3u8Util {

    /**
     * Reads the playlist file at bean.getFilePath() and appends one M3u8TSBean per non-# line. Any
     * exception is printed and parsing stops, keeping the entries read so far. A line naming a
     * playlist (a master playlist's variant) is read in its place, from the same directory.
     */
    public static void parseM3u8(M3u8Bean bean) {
        FileInputStream fis = null;
        InputStreamReader in = null;
        BufferedReader br = null;

        try {
            fis = new FileInputStream(bean.getFilePath());
            in = new InputStreamReader(fis);
            br = new BufferedReader(in);
            String data;

            // Holds the latest #EXTINF value until the next URI line uses it; it is reset to 0
            // after each entry, so an entry without a tag gets 0.
            float duration = 0;
            while ((data = br.readLine()) != null){
                if (data.startsWith("#")){
                    if (data.startsWith("#EXTINF:")) {
                        // "#EXTINF:" is 8 characters, so "#EXTINF:9.5," becomes "9.5," and then
                        // "9.5" before parsing.
                        String durationText = data.substring(8);
                        if (durationText.endsWith(",")){
                            durationText = durationText.substring(0, (durationText.length() -1));
                        }
                        duration = Float.parseFloat(durationText);
                    }
                } else {
                    if (data.endsWith("m3u8")) {
                        bean.fileName = data;
                        // The recursive call appends to the same tsList, and return ends this
                        // read; the finally block still closes this file's readers.
                        parseM3u8(bean);
                        return;
                    }

                    M3u8TSBean tsBean = new M3u8TSBean(data, duration);
                    // size stores each segment's start time in ms, the sum of the earlier
                    // durations: durations 10, 8 and 6 s give sizes 0, 10000 and 18000.
                    if (bean.tsList.size() == 0) {
                        tsBean.size = 0;
                    } else if (bean.tsList.size() == 1) {
                        tsBean.size = (long) (bean.tsList.get(0).duration * 1000);
                    } else {
                        M3u8TSBean prev = bean.tsList.get(bean.tsList.size() - 1);
                        tsBean.size = (long) (prev.size + (prev.duration * 1000));
                    }

                    String tsUrl = bean.url;
                    // Entries starting with "http" are used as full URLs; others are joined to
                    // bean.url with a slash. An entry shorter than 4 characters throws here, which
                    // ends parsing.
                    String tsPre = tsBean.fileName.substring(0, 4);
                    if ("http".equals(tsPre)) {
                        tsBean.url = tsBean.fileName;
                    } else {
                        tsBean.url = tsUrl + "/" + tsBean.fileName;
                    }
                    tsBean.directory = bean.directory;
                    bean.tsList.add(tsBean);
                    duration = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failing close does not skip the others.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
