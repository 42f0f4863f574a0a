/*
 * Keeps a per-user list of video download records as JSON in preferences. getVideoDownloadList
 * reads the list back, and saveDownloadVideo and removeDownloadVideo write it, so every query
 * reparses the stored text and every change rewrites the whole list. The storage keys come from
 * VideoFinishPointUtil and include the current user id, so a different user sees a different list.
 * The status queries scan the list by video id, and continueDownload picks an unfinished record
 * and hands its URL to VideoDownloader. The class also stores an offline copy of a home card and
 * reads a separate list of successful encrypted URLs.
 */
package com.braranor.android.lib.common.video.util;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braranor.android.lib.common.video.bean.S2cEntertainHomeListCard;
import com.braranor.android.lib.common.video.bean.VideoDownloadBean;
import com.braranor.android.lib.common.video.manager.DownloadManager;
import com.braranor.android.lib.common.video.manager.VideoDownloader;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.storage.UmePreferenceData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("ALL")
public class VideoDownLoadUtil {

    /**
     * Cap on stored records: when a new record arrives and the list already holds this many, the
     * last entry is dropped before the new one goes to the front.
     */
    private static final int DOWNLOAD_LIST_MAX = 50;

    /**
     * Upserts by video id. A matching record has its fields overwritten from bean and keeps its
     * position; otherwise bean is inserted at index 0, so new records sit first. A null bean or an
     * empty id is ignored.
     */
    public static void saveDownloadVideo(final VideoDownloadBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getVideoId())) {
            return;
        }
        boolean add = true;
        List<VideoDownloadBean> list = getVideoDownloadList();
        if (list != null) {
            // Size is read before the loop and is used only when nothing matched, in which case
            // the list has not changed.
            int size = list.size();
            for (VideoDownloadBean video : list) {
                if (!TextUtils.equals(video.getVideoId(), bean.getVideoId())) {
                    continue;
                }
                // Copies every field except the id onto the stored record, then breaks at once, so
                // the iteration never continues after the in-place change.
                video.setTitle(bean.getTitle());
                video.setSubtitle(bean.getSubtitle());
                video.setFileSize(bean.getFileSize());
                video.setPictureUrl(bean.getPictureUrl());
                video.setVideoUrl(bean.getVideoUrl());
                video.setOrderStatus(bean.getOrderStatus());
                video.setDuration(bean.getDuration());
                video.setChecked(bean.isChecked());
                video.setDownloadFinish(bean.isDownloadFinish());
                video.setLocalPath(bean.getLocalPath());
                video.setVideoUrlEncrypt(bean.getVideoUrlEncrypt());
                video.setCurrentSize(bean.getCurrentSize());
                video.setTotalSize(bean.getTotalSize());
                add = false;
                break;
            }
            if (add) {
                // Example: with 50 records, index 49 is removed and bean goes to index 0, keeping
                // the count at 50.
                if (size < DOWNLOAD_LIST_MAX) {
                    list.add(0, bean);
                } else {
                    list.remove(size - 1);
                    list.add(0, bean);
                }
            }
        } else {
            // No stored data, or JSON that failed to parse, starts a new list holding only this
            // record.
            list = new ArrayList<>();
            list.add(0, bean);
        }
        // The whole list is serialized and overwrites the value under the user's key; the storage
        // format allows no partial update.
        String data = Convert.toJson(list);
        UmeLog.getInstance().i("VIDEO_DOWNLOAD_KEY", data);
        String key = VideoFinishPointUtil.instance().getVideoDownKey();
        com.norsabex.sdk.common.storage.UmePreferenceData.getInstance().putMQCString(key, data);
    }

    /**
     * 获取未下载完的资源
     */
    public static List<VideoDownloadBean> getUnFinished() {
        // Returns a non-null list, empty when nothing is stored, in stored order.
        List<VideoDownloadBean> unFinishList = new ArrayList<>();
        List<VideoDownloadBean> list = getVideoDownloadList();
        if (list != null) {
            for (VideoDownloadBean model : list) {
                if (!model.isDownloadFinish()) {
                    unFinishList.add(model);
                }
            }
        }
        return unFinishList;
    }

    /**
     * 移除下载记录
     */
    public static void removeDownloadVideo(VideoDownloadBean videoDownloadBean) {
        // Removes only the first record whose video id matches; videoDownloadBean must be non-null
        // whenever the stored list is non-empty, since its id is read inside the loop.
        List<VideoDownloadBean> list = getVideoDownloadList();
        if (list != null && !list.isEmpty()) {
            Iterator<VideoDownloadBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                VideoDownloadBean next = iterator.next();
                if (TextUtils.equals(next.getVideoId(), videoDownloadBean.getVideoId())) {
                    iterator.remove();
                    break;
                }
            }
        }
        // The list is written back even when no record matched.
        String data = Convert.toJson(list);
        UmeLog.getInstance().i("VIDEO_DOWNLOAD_KEY", data);
        String key = VideoFinishPointUtil.instance().getVideoDownKey();
        com.norsabex.sdk.common.storage.UmePreferenceData.getInstance().putMQCString(key, data);
    }

    /**
     * Matches on the encrypted URL rather than the video id and returns the first hit, or null
     * when there is no match or nothing is stored.
     */
    public static VideoDownloadBean getVideo(String encryptUrl) {
        List<VideoDownloadBean> list = VideoDownLoadUtil.getVideoDownloadList();
        if (list != null) {
            for (VideoDownloadBean item : list) {
                if (TextUtils.equals(item.getVideoUrlEncrypt(), encryptUrl)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Reads a separate JSON list of strings under the success key; returns null when the key is
     * absent or parsing throws, so callers must check for null.
     */
    public static List<String> getVideoSuccessList() {
        String key = VideoFinishPointUtil.instance().getVideoDownSuccessKey();
        String data = UmePreferenceData.getInstance().getMQCString(key, null);
        Type type = new com.google.gson.reflect.TypeToken<List<String>>() {
        }.getType();
        if (data != null) {
            try {
                return Convert.fromJson(data, type);
            } catch (Exception e) {
                UmeLog.getInstance().e(e);
            }
        }
        return null;
    }

    /**
     * return null 代表无下载记录
     */
    public static List<String> getDownloadUrlList() {
        // Returns null, not an empty list, when there are no records; otherwise one URL per
        // record, in stored order.
        List<VideoDownloadBean> list = getVideoDownloadList();
        List<String> urlList = new ArrayList();
        if (list == null || list.size() == 0) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            VideoDownloadBean download = list.get(i);
            urlList.add(download.getVideoUrl());
        }
        return urlList;
    }


    /**
     * Central reader used by most methods here. It parses the stored JSON on every call, so
     * changes to the returned list are kept only if written back with putMQCString, as
     * saveDownloadVideo does. Returns null when nothing is stored or parsing throws.
     */
    public static List<VideoDownloadBean> getVideoDownloadList() {
        String key = VideoFinishPointUtil.instance().getVideoDownKey();
        String data = UmePreferenceData.getInstance().getMQCString(key, null);
        Type type = new com.google.gson.reflect.TypeToken<List<VideoDownloadBean>>() {
        }.getType();
        UmeLog.getInstance().i("VIDEO_DOWNLOAD_KEY", data);
        if (data != null) {
            try {
                return Convert.fromJson(data, type);
            } catch (Exception e) {
                UmeLog.getInstance().e(e);
            }
        }
        return null;
    }

    /***
     *  return 1 代表已完成 2 代表未完成  -1无下载记录
     */
    public static int getVideoDownStatus(String videoId) {
        // Only the first record with this id decides the result, and videoId must be non-null
        // because equals is called on it. Example: a matching record with downloadFinish false
        // yields 2.
        List<VideoDownloadBean> list = getVideoDownloadList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                VideoDownloadBean download = list.get(i);
                if (videoId.equals(download.getVideoId())) {
                    if (download.isDownloadFinish()) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
            }
        }
        return -1;
    }

    /***
     * 首页视频专用  return 1 代表完成 3代表下载中，4代表未完成  -1无下载记录
     * @param videoId  判断任务是否存在
     * @param url 判断任务是否下载
     */
    public static int getVideoDownStatus(String videoId, String url) {
        // Same lookup as the one-argument version, but an unfinished record is split by asking
        // DownloadManager whether url is active: 3 if it is downloading, otherwise 4. url is
        // consulted only for an unfinished match.
        List<VideoDownloadBean> list = getVideoDownloadList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                VideoDownloadBean download = list.get(i);
                if (videoId.equals(download.getVideoId())) {
                    if (download.isDownloadFinish()) {
                        return 1;
                    } else {
                        if (DownloadManager.getInstance().isDownloading(url)) {
                            return 3;
                        } else {
                            return 4;
                        }

                    }
                }
            }
        }
        return -1;
    }

    /***
     * 是否下载了此视频
     */
    public static boolean isDownListContains(String videoId) {
        // True as soon as any record has the id, whether or not its download finished.
        List<VideoDownloadBean> list = getVideoDownloadList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                VideoDownloadBean download = list.get(i);
                if (videoId.equals(download.getVideoId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 视频是否已经下载完成
     */
    public static boolean isVideoDownFinished(String videoId) {
        // A missing record and an unfinished record both give false; getVideoDownStatus tells them
        // apart.
        List<VideoDownloadBean> list = getVideoDownloadList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                VideoDownloadBean download = list.get(i);
                if (videoId.equals(download.getVideoId())) {
                    if (download.isDownloadFinish()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    public static S2cEntertainHomeListCard getVideoHomeOfflineData() {
        // The key is a fixed string without the user id, so all users read and write the same
        // offline home card.
        String key = getVideoHomeOfflineKey();
        String data = UmePreferenceData.getInstance().getMQCString(key, null);
        Type type = new TypeToken<S2cEntertainHomeListCard>() {
        }.getType();
        if (data != null) {
            try {
                return Convert.fromJson(data, type);
            } catch (Exception e) {
                UmeLog.getInstance().e(e);
            }
        }
        return null;
    }

    public static void saveVideoHomeData(S2cEntertainHomeListCard data) {
        String key = getVideoHomeOfflineKey();
        // A null card leaves any earlier stored copy in place and only logs an error.
        if (data != null) {
            String content = new GsonBuilder().create().toJson(data);
            UmePreferenceData.getInstance().putMQCString(key, content);
        } else {
            XlogUtil.error("offlineDate", "offline data is null !!");
        }
    }

    public static String getVideoHomeOfflineKey() {
        return "video_home_offline_data";
    }


    /***
     * 清除视频下载信息
     */
    public static void clearDownListData() {
        // This key is built from the app version plus the user id; its stored value is set to null
        // before all video downloads are cancelled.
        String IpLibVersion = UmeSystem.getInstance().getVersion();
        String key = IpLibVersion + UmeSystem.getInstance().getUserid() + "_home_video_down_history";
        UmePreferenceData.getInstance().putMQCString(key, null);
        VideoDownloader.getInstance().cleanAllVideo();//取消全部视频下载
    }

    /**
     * Exact string match against the success list; false when the list is missing or empty.
     */
    public static boolean isDownloadSuccess(String encryptUrl) {
        List<String> list = getVideoSuccessList();
        if (list != null && !list.isEmpty()) {
            if (list.contains(encryptUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first occurrence of encryptUrl from the parsed success list, if present.
     */
    public static void removeSuccess(String encryptUrl) {
        List<String> list = getVideoSuccessList();
        if (list != null && !list.isEmpty()) {
            if (list.contains(encryptUrl)) {
                list.remove(encryptUrl);
            }
        }
        String data = Convert.toJson(list);
    }

    /**
     * Adds encryptUrl only if it is absent, starting a new list when none is stored.
     */
    public static void setSuccess(String encryptUrl) {
        List<String> list = getVideoSuccessList();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!list.contains(encryptUrl)) {
            list.add(encryptUrl);
        }
        String data = Convert.toJson(list);
    }

    /***
     * 获取最后下载的视频地址
     */
    public static String getLastDownVideoUrl() {
        // The key is the user id plus a suffix; the method returns an empty string when nothing is
        // stored, which continueDownload treats as having no last URL.
        String id = UmeSystem.getInstance().getUserid();
        String deviceId = id;
        String sp = "_last_video_down";
        String key = deviceId + sp;
        String videoUrl = UmePreferenceData.getInstance().getMQCString(key, "");
        return videoUrl;
    }

    /**
     * 继续下载未完成的视频，优先下载最后下载的视频
     */
    public static void continueDownload(boolean isAutoDown) {
        // Example: with unfinished URLs [A, B] and last URL B, B is resumed. With last URL C and
        // isAutoDown true, A, the first in stored order, is resumed. With isAutoDown false,
        // nothing starts.
        List<VideoDownloadBean> unFinishList = VideoDownLoadUtil.getUnFinished();
        if (unFinishList == null || unFinishList.size() == 0) {
            return;
        }
        String lastUrl = getLastDownVideoUrl();
        boolean isFind = false;
        if (!TextUtils.isEmpty(lastUrl)) {
            for (int i = 0; i < unFinishList.size(); i++) {
                String videoUrl = unFinishList.get(i).getVideoUrl();
                if (lastUrl.equals(videoUrl)) {
                    isFind = true;
                    VideoDownloader.getInstance().downloadFile(unFinishList.get(i).getVideoUrl(), false);
                    break;
                }
            }
        }
        if (!isFind && isAutoDown) {
            VideoDownloadBean bean = unFinishList.get(0);
            VideoDownloader.getInstance().downloadFile(bean.getVideoUrl(), false);
            return;
        }
    }
}
