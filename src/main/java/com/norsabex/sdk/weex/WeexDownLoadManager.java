/*
 * Downloads weex zip packages through OkDownload, checks each file's MD5 against the expected
 * value, unzips it on a shared thread pool, records the MD5 per weex id in MMKV, and notifies
 * listeners. Listeners are grouped by zip URL in one static map, so every caller that asks for the
 * same URL while a download is pending gets the callbacks. A request for a URL that already has a
 * task reuses that task and restarts it if it is not loading, instead of starting a second
 * download. A successful run goes handleDownload, then onFinish, unZip, saveMd5 and
 * onUnZipSuccess. checkMd5FromMap lets callers test whether a package with a given MD5 has already
 * been unpacked for a weex id.
 */
package com.norsabex.sdk.weex;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.android.umeutils.FileUtils;
import com.norsabex.android.umeutils.NetworkUtils;
import com.norsabex.android.umeutils.ZipUtils;
import com.norsabex.sdk.common.base.entity.FileDownLoadBean;
import com.norsabex.sdk.common.base.plugin.UmePluginTool;
import com.norsabex.sdk.common.base.util.DownloadZipUtil;
import com.norsabex.sdk.common.base.util.ThreadPoolUtil;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.utils.Convert;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class WeexDownLoadManager {

    private static final String TAG = WeexCheckManager.class.getSimpleName();
    /**
     * Maps zip URL to its listeners. The map is synchronised, and each list is a
     * CopyOnWriteArrayList, so callbacks can iterate while other threads add or remove listeners.
     */
    private static Map<String, List<UmeOnWeexDownLoadListener>> umeOnWeexDownloadListenerMap = Collections.synchronizedMap(new HashMap<>());

    static void handleDownload(final String weexId, final String weexZipUrl, final String md5, final String unZipFolder, final String downloadFileName, final UmeOnWeexDownLoadListener umeOnWeexDownLoadListener) {
        try {
            //拼接加载离线包的监听
            addDownLoadListener(weexZipUrl, umeOnWeexDownLoadListener);
            DownloadTask downloadTask = OkDownload.getInstance().getTask(weexZipUrl);
            if (downloadTask != null && downloadTask.progress != null) {
                UmeLog.getInstance().d(TAG, "下载还没完，将监听添加到task里面");
                // A task in any state other than LOADING, for example failed or paused, is
                // restarted; a task that is still loading is left running.
                if (downloadTask.progress.status != Progress.LOADING) {
                    UmeLog.getInstance().d(TAG, "不是下载中状态则重新下载");
                    downloadTask.restart();
                }
            } else {
                final FileDownLoadBean fileDownLoadBean = new FileDownLoadBean();
                fileDownLoadBean.setUrl(weexZipUrl);
                fileDownLoadBean.setDownloadFolder(unZipFolder);
                fileDownLoadBean.setDownloadFileName(downloadFileName);
                fileDownLoadBean.setDownloadListener(new DownloadListener(weexZipUrl) {
                    @Override
                    public void onStart(Progress progress) {

                    }

                    @Override
                    public void onProgress(Progress progress) {
                        UmeLog.getInstance().d(TAG, "download onProgress:" + progress);
                    }

                    @Override
                    public void onError(Progress progress) {
                        // Every listener for this URL is told of the failure. The task is kept, so
                        // the next handleDownload for the URL finds it and restarts it.
                        List<UmeOnWeexDownLoadListener> tmpDownLoadListeners = umeOnWeexDownloadListenerMap.get(weexZipUrl);
                        if (tmpDownLoadListeners != null) {
                            for (UmeOnWeexDownLoadListener listener : tmpDownLoadListeners) {
                                listener.onDownloadError();
                            }
                        }
                        logDownloadError(progress);
                        UmeLog.getInstance().d(TAG, "weex压缩包下载失败" + progress);
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        UmeLog.getInstance().error("Weex zip download success:", progress.toString());
                        //清除下载任务
                        removeDownloadTask(fileDownLoadBean.getUrl(), false);
                        List<UmeOnWeexDownLoadListener> tmpDownLoadListeners = umeOnWeexDownloadListenerMap.get(weexZipUrl);
                        // The caller's own listener is called directly only when it is no longer
                        // in the URL's list, for example after removeDownloadListener, so it is
                        // never notified twice.
                        if (umeOnWeexDownLoadListener != null && (tmpDownLoadListeners == null || !tmpDownLoadListeners.contains(umeOnWeexDownLoadListener))) {
                            umeOnWeexDownLoadListener.onDownloadFinish(file);
                        }
                        if (tmpDownLoadListeners != null) {
                            for (UmeOnWeexDownLoadListener listener : tmpDownLoadListeners) {
                                listener.onDownloadFinish(file);
                            }
                        }
                        UmeLog.getInstance().d(TAG, "weex压缩包下载完成，开始解压缩.....");
                        // The original listener is passed on, and unZip registers it again.
                        unZip(file, weexZipUrl, md5, unZipFolder, weexId, umeOnWeexDownLoadListener);
                    }

                    @Override
                    public void onRemove(Progress progress) {

                    }
                });
                DownloadZipUtil.dowloadFile(fileDownLoadBean);
            }
        } catch (Exception e) {
            UmeLog.getInstance().e(TAG, e);
            if (umeOnWeexDownLoadListener != null) {
                umeOnWeexDownLoadListener.onDownloadError();
            }
        }
    }

    static void unZip(final File file, String weexZipUrl, final String expectedMd5, final String unZipFolder, String weexId, UmeOnWeexDownLoadListener umeOnWeexDownLoadListener) {
        // Registering again lets a direct call to unZip, without a download first, still notify
        // this listener.
        addDownLoadListener(weexZipUrl, umeOnWeexDownLoadListener);
        ThreadPoolUtil.getInstance().getGlobalFixedThreadPool().submit(() -> {
            try {
                //解压缩，保存md5
                String md5 = UmePluginTool.md5(file.getAbsolutePath());
                // A package unlike the one the weex info announced is not unzipped.
                if (!TextUtils.isEmpty(expectedMd5) && !expectedMd5.equals(md5)) {
                    // An empty expected MD5 skips the check. A mismatch throws an exception, which
                    // is caught below: listeners get onUnZipError, the zip is not deleted and no
                    // MD5 is saved.
                    throw new IOException("md5 " + md5 + " of " + file.getName() + " is not " + expectedMd5);
                }
                ZipUtils.unzipFile(file.getAbsolutePath(), unZipFolder);
                UmeLog.getInstance().d(TAG, "解压缩文件：" + file.getAbsolutePath());
                //解压缩成功后删除压缩包
                FileUtils.deleteFile(file);
                saveMd5(weexId, md5);
                // Listeners are read after the work finishes, so any added while it ran are
                // notified too.
                List<UmeOnWeexDownLoadListener> tmpDownLoadListeners = umeOnWeexDownloadListenerMap.get(weexZipUrl);
                if (tmpDownLoadListeners != null) {
                    for (UmeOnWeexDownLoadListener listener : tmpDownLoadListeners) {
                        listener.onUnZipSuccess();
                    }
                    UmeLog.getInstance().d(TAG, "监听的个数umeOnWeexDownLoadListeners.size..." + tmpDownLoadListeners.size());
                }
            } catch (Exception e) {
                UmeLog.getInstance().e(TAG, e);
                List<UmeOnWeexDownLoadListener> tmpDownLoadListeners = umeOnWeexDownloadListenerMap.get(weexZipUrl);
                if (tmpDownLoadListeners != null) {
                    for (UmeOnWeexDownLoadListener listener : tmpDownLoadListeners) {
                        listener.onUnZipError();
                    }
                }
            }
        });
    }

    /**
     * 增加离线包下载监听，服务于使用同一个资源地址时，保存多个监听，unZip回调通知到对应的监听上
     */
    private static synchronized void addDownLoadListener(String weexZipUrl, UmeOnWeexDownLoadListener downLoadListener) {
        // Synchronised so two callers racing on a new URL cannot each create a list and overwrite
        // each other. Adding a listener that is already present does nothing.
        List<UmeOnWeexDownLoadListener> tmpDownLoadListeners = umeOnWeexDownloadListenerMap.get(weexZipUrl);
        if (tmpDownLoadListeners != null) {
            if (!tmpDownLoadListeners.contains(downLoadListener)) {
                tmpDownLoadListeners.add(downLoadListener);
            }
        } else {
            tmpDownLoadListeners = new CopyOnWriteArrayList<>();
            tmpDownLoadListeners.add(downLoadListener);
        }
        umeOnWeexDownloadListenerMap.put(weexZipUrl, tmpDownLoadListeners);
    }

    /**
     * 校验map中保存的md5是否与传入的一致
     */
    static boolean checkMd5FromMap(String weexId, String md5) {
        // Returns true only on an exact match with the stored value; no stored map, no entry for
        // weexId, or a different value all give false.
        HashMap<String, String> map = getMd5Map();
        if (map != null) {
            String mapMd5 = map.get(weexId);
            if (mapMd5 != null && mapMd5.equals(md5)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private static HashMap<String, String> getMd5Map() {
        // The whole map is stored as one JSON string under "md5_map_key"; an empty string means
        // nothing has been saved yet, and null is returned.
        String md5MapJson = MMKVWrapper.getInstance().getString("md5_map_key", "");
        HashMap<String, String> map = null;
        if (!TextUtils.isEmpty(md5MapJson)) {
            map = Convert.fromJson(md5MapJson, HashMap.class);
        }
        UmeLog.getInstance().d(TAG, "initMd5Map:" + md5MapJson);
        return map;
    }

    /**
     * Read-modify-write of the stored JSON. Synchronised so unzip threads finishing at the same
     * time do not lose each other's entries; a new MD5 for the same weexId replaces the old one.
     */
    private static synchronized void saveMd5(String weexId, String md5) {
        HashMap<String, String> map = getMd5Map();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(weexId, md5);
        MMKVWrapper.getInstance().putString("md5_map_key", Convert.toJson(map));
    }

    /**
     * A null URL, or no task for it, does nothing; otherwise the task is removed, and its file is
     * deleted only if deleteLocalFile is true.
     */
    private static void removeDownloadTask(String url, boolean deleteLocalFile) {
        if (url == null) {
            return;
        }
        DownloadTask task = OkDownload.getInstance().getTask(url);
        if (task != null) {
            task.remove(deleteLocalFile);
        }
    }

    public static void removeDownloadListener(String weexZipUrl, @NonNull UmeOnWeexDownLoadListener downLoadListener) {
        List<UmeOnWeexDownLoadListener> tmpDownLoadListeners = umeOnWeexDownloadListenerMap.get(weexZipUrl);
        if (tmpDownLoadListeners != null) {
            // The list stays in the map even when empty, and addDownLoadListener reuses it for the
            // URL.
            tmpDownLoadListeners.remove(downLoadListener);
        }
    }

    /**
     * onDownloadFinish always comes before unzipping starts; onUnZipSuccess and onUnZipError are
     * called from a thread-pool thread.
     */
    public interface UmeOnWeexDownLoadListener {
        void onDownloadError();

        void onDownloadFinish(File file);

        void onUnZipSuccess();

        void onUnZipError();

    }

    /**
     * 输出离线包下载失败日志
     */
    private static void logDownloadError(Progress progress) {
        Throwable e = null;
        if (progress != null) {
            e = progress.exception;
        }

        UmeLog.getInstance().error("Weex zip download error", progress.toString());
        UmeLog.getInstance().error("Weex zip download error", e);
        // Records the network type, whether the device is connected, and whether a fixed public
        // host is reachable, to help tell network failures from other download errors.
        UmeLog.getInstance().i("Weex zip download network info", "Network type: " + NetworkUtils.getNetworkType().toString()
                + " isConnected: " + NetworkUtils.isConnected()
                + " isAvailable: " + NetworkUtils.isAvailable("www.baidu.com"));
    }

}
