/*
 * Decides whether a Weex page described by a JSON notice can be rendered from a locally unpacked
 * bundle, and either renders it through a WXSDKInstance or tells the listener to fall back to an
 * H5 URL. load parses the notice into an id, URLs and entry paths; processWeexFile then checks a
 * version blacklist and the unpacked folder. If the bundle is there it renders at once and
 * refreshes the bundle info in the background; otherwise it resumes a partial download, copies a
 * zip from assets, or fetches info and downloads. Download and unzip results come back through one
 * shared listener, and needJump records whether rendering still waits on them, which is also the
 * only state in which downGrade acts. A current and a previous SDK instance are kept, and the host
 * activity's lifecycle calls are forwarded to both.
 */
package com.norsabex.sdk.weex;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.okgo.model.Response;
import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.android.umeutils.FileUtils;
import com.norsabex.android.umeutils.RegexUtils;
import com.norsabex.sdk.common.base.util.StringUtil;
import com.norsabex.sdk.common.base.util.ThreadPoolUtil;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.entity.CommonResponse;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.point.BasePoint;
import com.norsabex.sdk.common.point.PointUtil;
import com.norsabex.sdk.common.storage.UmePreferenceData;
import com.norsabex.sdk.common.storage.UmeStorageManager;
import com.norsabex.sdk.common.util.ActivityStackManager;
import com.norsabex.sdk.common.util.UmeCountlyHelper;
import com.norsabex.sdk.common.weex.UmeWeex;
import com.norsabex.sdk.common.weex.WeexConstant;
import com.norsabex.sdk.common.weex.entity.CheckWeexParam;
import com.norsabex.sdk.common.weex.entity.WeexParamsBean;
import com.norsabex.sdk.common.weex.s2c.S2cWeexInfo;
import com.norsabex.android.umehttp.UmeJsonCallback;
import com.norsabex.sdk.weex.module.WeexDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.common.WXRenderStrategy;

/**
 * Registers itself as render listener on each instance it creates, so view creation, render
 * success and SDK exceptions come back here.
 */
public class WeexCheckManager implements IWXRenderListener {

    private static final String TAG = "WeexCheckManager";
    private AppCompatActivity mActivity;
    /**
     * When true, the first render of each load records a "w1" point through recordPoint.
     */
    private boolean weexCard;

    private OnWeexCheckListener mOnWeexCheckListener;
    private String fileName;
    private String h5url;
    private String jsBundleEntry;
    private String commonJsEntry;
    private boolean hasLoaded;
    private WXSDKInstance mWXSDKInstance;
    /**
     * Kept alive after a reload so the old page stays visible; onViewCreated destroys it once the
     * new instance has produced a view.
     */
    private WXSDKInstance mPreWXSDKInstance;//上一个缓存的
    /**
     * Render URI: cleared on a full load, then set by loadWeex from the intent URI or from the
     * local bundle path.
     */
    private Uri mUri;
    /**
     * Set by onViewAppear and cleared by onViewDisappear; onResume records a point only while it
     * is true.
     */
    private boolean showing;
    private String recordUrl;
    /**
     * Stays false until the first onResume, so that first resume never records a point.
     */
    private boolean haveResumed;
    /**
     * True once the current instance has created its view; load needs it for the check-only path,
     * and initSDK destroys an instance that never got this far.
     */
    private boolean onViewCreated;
    private String sessionParams;
    private String weexUrl;
    /**
     * Expected digest handed to the download manager; replaced by the md5 in the fetched bundle
     * info.
     */
    private String fileMD5;
    /**
     * Cleared by getParameters and by the first checkSuccess; set only when no unpacked bundle
     * exists, so download or unzip results must render or downgrade.
     */
    private boolean needJump;//是否要跳转
    private String weexId;
    /**
     * 正常解压的文件夹
     */
    private String unZipFolder;

    /**
     * Name of the zip inside unZipFolder, both in storage and in assets; getParameters resets it
     * to fileName + "wxTemp".
     */
    private String wxTempFileName = "wxTemp";

    /**
     * 本地weex文件未过期，已经在加载中
     */
    private boolean theSameMd5 = true;

    /**
     * Same as the main constructor with weexCard false.
     */
    WeexCheckManager(AppCompatActivity activity, String noticeSource, boolean p_blockError, OnWeexCheckListener listener) {
        this(activity, false, noticeSource, p_blockError, listener);
    }

    /**
     * Passed unchanged to requestWeexInfo.
     */
    private boolean blockError;

    /**
     * Last notice that went through the full load; an equal notice later may take the check-only
     * path.
     */
    private String mPreJsonStr;

    /**
     * Loading starts here, so when the bundle already exists the listener can get checkSuccess or
     * downGrade before the constructor returns.
     */
    WeexCheckManager(AppCompatActivity activity, boolean ifIsWeexCard, String noticeSource, boolean p_blockError, OnWeexCheckListener listener) {
        this.blockError = p_blockError;
        mActivity = activity;
        weexCard = ifIsWeexCard;
        mOnWeexCheckListener = listener;
        load(noticeSource);
    }

    /**
     * A non-empty notice equal to the last one, with an unchanged md5 and a created view, only
     * re-runs the file check: onlyCheck makes checkSuccess skip loadWeex, so nothing is
     * re-rendered. Any other notice creates a new instance, parses parameters and loads from
     * scratch.
     */
    public void load(String noticeSource) {
        if (!isInnerJump(noticeSource) && !(mPreJsonStr == null) && mPreJsonStr.equals(noticeSource) && theSameMd5 && onViewCreated) {
            onlyCheck = true;
            processWeexFile();
        } else {
            // Cleared so loadWeex builds the URI from the new notice instead of reusing the
            // previous page's URI.
            mUri = null;
            initSDK();
            getParameters(noticeSource);
            mPreJsonStr = noticeSource;
            onlyCheck = false;
            // An empty notice means the parameters come from the activity's intent; that path
            // renders directly and skips the file checks.
            if (innerLoad(noticeSource)) return;
            processWeexFile();
        }
    }

    /**
     * True only on the check-only path of load; checkSuccess then informs the listener without
     * rendering.
     */
    private boolean onlyCheck;

    /**
     * An old instance that never created a view is destroyed at once. One that did is kept as
     * mPreWXSDKInstance with its render listener detached, so its callbacks stop reaching this
     * manager. onViewCreated is reset only after that test, because the test depends on its old
     * value.
     */
    private void initSDK() {
        if (!onViewCreated && mWXSDKInstance != null) {
            destroyWxSdkInstance(mWXSDKInstance);
            UmeLog.getInstance().d(TAG, "initSDK destroyWxSdkInstance");
            mWXSDKInstance = null;
        }
        onViewCreated = false;
        if (mWXSDKInstance != null) {
            mWXSDKInstance.registerRenderListener(null);
            mPreWXSDKInstance = mWXSDKInstance;
        }
        mWXSDKInstance = new WXSDKInstance(mActivity);
        mWXSDKInstance.registerRenderListener(WeexCheckManager.this);
        if (mWXSDKInstance != null) {
            // The new instance gets a disappear state event before onActivityCreate runs.
            fireLifecycleEvent(WXInstUpdateState.WeexInstanceDisappear, mWXSDKInstance);
            mWXSDKInstance.onActivityCreate();
        }
    }

    /**
     * The bundle counts as present when unZipFolder plus the first segment of jsBundleEntry
     * exists, e.g. entry "pages/index/entry.js" checks unZipFolder + "pages". With no entry, the
     * folder itself is checked.
     */
    private void processWeexFile() {
        String blackList = MMKVWrapper.getMulti().getString("weexOpenBlackList", "");
        if (!TextUtils.isEmpty(blackList) && PointUtil.containsVersion(blackList, UmeSystem.getInstance().getVersion())) {
            UmeLog.getInstance().d(TAG, "该版本号在黑名单中，weexEnable=false 降级");
            downGrade(fileName, h5url);
            return;
        }
        String weexFilePath = unZipFolder;
        if (!StringUtil.isEmpty(this.jsBundleEntry)) {
            String[] split = this.jsBundleEntry.split("/");
            weexFilePath = weexFilePath + split[0];
        }
        boolean fileExists = FileUtils.exists(weexFilePath);
        UmeLog.getInstance().d(TAG, "fileExists" + fileExists + "weexFilePath:" + weexFilePath);
        // Renders the existing bundle now with needJump false, so later download failures are only
        // logged; getWeexInfo(true) then checks the md5 and downloads a newer zip for a later
        // load.
        if (fileExists) {
            needJump = false;
            checkSuccess();
            getWeexInfo(true);
        } else {
            // Nothing is rendered yet; the download and unzip callbacks finish the check.
            needJump = true;
            getLocalWeexFile();
        }
    }


    /**
     * Tries three sources in order: an unfinished temp zip, a zip bundled in assets, then fetching
     * info and downloading.
     */
    private void getLocalWeexFile() {
        UmeLog.getInstance().d(TAG, "getLocalWeexFile()......");
        String storePath = unZipFolder;
        File tempFile = new File(storePath + wxTempFileName);
        // A temp zip still in place means an earlier download did not finish; it is handed back to
        // the download manager with the current URL and md5.
        if (tempFile.exists()) {
            UmeLog.getInstance().d(TAG, "getLocalWeexFile tempFile.exists()压缩文件存在，下载可能未完成");
            WeexDownLoadManager.handleDownload(weexId, weexUrl, fileMD5, unZipFolder, wxTempFileName, umeOnWeexDownLoadListener);
        } else if (judgeAssetsContainsFile()) {
            copyFromAssets(fileName, storePath + wxTempFileName);
        } else {
            UmeLog.getInstance().d(TAG, "getLocalWeexFile 压缩文件不存在，assets中也没有，获取weex信息并下载。。。。");
            getWeexInfo(false);
        }
    }

    /**
     * Asset names under "weex" are cut at "wxTemp" and compared with fileName, so "abcwxTemp"
     * matches fileName "abc", and so does a plain "abc". If listing fails, no name matches and the
     * result is false.
     */
    private boolean judgeAssetsContainsFile() {
        String[] files = new String[0];
        try {
            files = mActivity.getAssets().list("weex");
        } catch (Exception e) {
            UmeLog.getInstance().e(TAG, e);
        }
        if (files != null && files.length > 0) {
            for (String file : files) {
                String fileNameTemp = file.split("wxTemp")[0];
                if (fileNameTemp.equals(fileName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * unZipFileExist decides what a failure does: with an unpacked bundle already rendering,
     * failures just stop; without one they downgrade. Without a weexId there is nothing to query.
     */
    private void getWeexInfo(boolean unZipFileExist) {
        if (StringUtil.isEmpty(weexId)) {
            if (!unZipFileExist) {
                downGrade(fileName, h5url);
            }
            return;
        }
        if (WeexConstant.IS_LOCALNETWORK) {
            WeexDataManager.getInstance().requestWeexInfo(blockError, weexId, new UmeJsonCallback<S2cWeexInfo>() {
                @Override
                public void onError(Response<CommonResponse<S2cWeexInfo>> response) {
                    super.onError(response);
                    UmeLog.getInstance().e(TAG, Convert.toJson(response));
                    if (!unZipFileExist) {
                        downGrade(fileName, h5url);
                    }

                }

                @Override
                public void onRequestSuccess(S2cWeexInfo s2cWeexInfo, boolean isCache) {
                    if (s2cWeexInfo != null) {
                        WeexDataManager.getInstance().saveWeexInfo(weexId, s2cWeexInfo);
                        fileMD5 = s2cWeexInfo.getMd5();
                        weexUrl = s2cWeexInfo.getWeexUrl();

                        // Only a changed md5 triggers a download here; the result is also kept in
                        // theSameMd5 for the next load.
                        if (unZipFileExist) {
                            boolean checkMd5FromMap = WeexDownLoadManager.checkMd5FromMap(weexId, fileMD5);
                            UmeLog.getInstance().d(TAG, "unZipFileExist checkMd5FromMap " + checkMd5FromMap);
                            theSameMd5 = checkMd5FromMap;
                            if (!checkMd5FromMap) {
                                downloadWeexZip(weexUrl);
                            }
                            return;
                        }

                        // No local bundle: download whatever the md5 says.
                        downloadWeexZip(weexUrl);
                    } else {
                        if (!unZipFileExist) {
                            downGrade(fileName, h5url);
                        }
                    }
                }
            });
        } else {
            // Outside local-network mode the info comes from UmeWeex's local download, for this
            // check only. It is downloaded whenever present, whether or not a bundle already exists.
            WeexConstant.IS_LOCALNETWORK = true;
            try {
                if (UmeWeex.getInstance().getLocalDownload() != null) {
                    WeexDataManager.getInstance().saveWeexInfo(weexId, UmeWeex.getInstance().getLocalDownload());
                    fileMD5 = UmeWeex.getInstance().getLocalDownload().getMd5();
                    weexUrl = UmeWeex.getInstance().getLocalDownload().getWeexUrl();
                    downloadWeexZip(weexUrl);
                } else if (!unZipFileExist) {
                    downGrade(fileName, h5url);
                }
            } catch (Exception e) {
                UmeLog.getInstance().e(e);
                if (!unZipFileExist) {
                    downGrade(fileName, h5url);
                }
            }
        }
    }

    /**
     * Runs on a pool thread. It creates the parent and the bundle folder one level each with
     * mkdir, copies the asset in 1 KB chunks to dstPath (unZipFolder + wxTempFileName), then
     * unzips with the shared listener. Any exception falls back to getWeexInfo(false), still on
     * the pool thread.
     */
    private void copyFromAssets(String fileName, String dstPath) {
        ThreadPoolUtil.getInstance().getGlobalFixedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    UmeLog.getInstance().d(TAG, "copyFromAssets fileName:" + fileName + " dstPath:" + dstPath);

                    File dir = new File(unZipFolder);
                    if (!dir.getParentFile().exists()) {
                        boolean mkdir = dir.getParentFile().mkdir();
                        UmeLog.getInstance().d("FileUtil", mkdir + "dir.getParentFile()");
                    }
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    File file = new File(dstPath);
                    try (InputStream is = mActivity.getAssets().open("weex/" + fileName + "wxTemp");
                         FileOutputStream fos = new FileOutputStream(file)) {
                        int len = 0;
                        byte[] buffer = new byte[1024];
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                    }
                    WeexDownLoadManager.unZip(file, weexUrl, null, unZipFolder, weexId, umeOnWeexDownLoadListener);
                } catch (Exception e) {
                    UmeLog.getInstance().e(e);
                    getWeexInfo(false);
                }
            }
        });
    }

    /**
     * Only a non-empty string that RegexUtils accepts as a URL is downloaded; anything else goes
     * to downGrade, which does nothing unless needJump is set.
     */
    private void downloadWeexZip(String weexZipUrl) {
        UmeLog.getInstance().d(TAG, "downloadWeexZip weexZipUrl:" + weexZipUrl);
        if (!TextUtils.isEmpty(weexZipUrl) && RegexUtils.isUrl(weexZipUrl)) {
            WeexDownLoadManager.handleDownload(weexId, weexZipUrl, fileMD5, unZipFolder, wxTempFileName, umeOnWeexDownLoadListener);
        } else {
            downGrade(fileName, h5url);
        }
    }

    /**
     * One listener serves every download and unzip started here; onDestroy removes it under the
     * current weexUrl.
     */
    private WeexDownLoadManager.UmeOnWeexDownLoadListener umeOnWeexDownLoadListener = new WeexDownLoadManager.UmeOnWeexDownLoadListener() {
        @Override
        public void onDownloadFinish(File file) {

        }

        @Override
        public void onDownloadError() {
            // The failure is always counted; the page falls back to H5 only while it still waits
            // on this download.
            if (needJump) {
                UmeCountlyHelper.getInstance().recordEventWithTag("Weex资源出错统计", "下载不成功降级到H5", WXCountlyHelper.getWeexUploadParam());
                downGrade(fileName, h5url);
            } else {
                UmeCountlyHelper.getInstance().recordEventWithTag("Weex资源出错统计", "下载不成功", WXCountlyHelper.getWeexUploadParam());
            }
        }

        // Unzip results arrive off the UI thread, so they are posted to it. needJump is cleared
        // before checkSuccess, so a second success in the same load does not render again.
        @Override
        public void onUnZipSuccess() {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (needJump) {
                            needJump = false;
                            checkSuccess();
                        }
                    }
                });

            }
        }

        @Override
        public void onUnZipError() {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unzip failure matters only while nothing has rendered; an already
                        // rendered bundle stays in place.
                        if (needJump) {
                            downGrade(fileName, h5url);
                        }
                    }
                });

            }
        }
    };

    /**
     * Does nothing unless needJump is set, so failures behind an already rendered bundle never
     * reach the listener. Otherwise it clears the stored string under fileName, and it notifies
     * the listener only if fileName or h5Url is non-empty.
     */
    private void downGrade(String fileName, String h5Url) {
        if (!needJump) {
            return;
        }
        UmePreferenceData.getInstance().putMQCString(fileName, "");
        if (TextUtils.isEmpty(fileName) && TextUtils.isEmpty(h5Url)) {
            return;
        }
        if (mOnWeexCheckListener != null) {
            mOnWeexCheckListener.downGrade(fileName, h5Url);
        }
    }

    /**
     * Callbacks to the host: a bundle is ready, fall back to H5, the Weex view exists, and the
     * parsed notice parameters.
     */
    public interface OnWeexCheckListener {

        void checkSuccess();

        void downGrade(String filName, String h5Url);

        void onViewCreated(View view);

        void onGetWeexParams(CheckWeexParam params);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        onViewCreated = true;
        if (mOnWeexCheckListener != null) {
            mOnWeexCheckListener.onViewCreated(view);
        }
        if (mPreWXSDKInstance != null && mPreWXSDKInstance != mWXSDKInstance) {
            UmeLog.getInstance().d(TAG, "onViewCreated destroyWxSdkInstance");
            destroyWxSdkInstance(mPreWXSDKInstance);
            mPreWXSDKInstance = null;
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // The appear event goes to the current instance, not to the one passed in.
        fireLifecycleEvent(WXInstUpdateState.WeexInstanceAppear, mWXSDKInstance);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        UmeLog.getInstance().d(TAG, "onRefreshSuccess" + width + "width" + height + "height");
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        UmeLog.getInstance().e(TAG, msg);
        if ("-2013".equals(errCode) || "-9801".equals(errCode) || "-9700".equals(errCode)) {
            UmeCountlyHelper.getInstance().recordEventWithTag("Weex资源出错统计", errCode, weexId + ":" + msg);
            Map<String, Object> map = new HashMap<>();
            map.put("exception", msg);
            map.put("errorCode", errCode);
            if (mWXSDKInstance != null) {
                mWXSDKInstance.fireGlobalEventCallback("WXApplicationJSException", map);
            }
        } else {
            downGrade(fileName, h5url);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Uses the parsed notice values with no intent URI, so loadWeex builds the local bundle path.
     */
    private void checkSuccess() {
        checkSuccess(fileName, h5url, jsBundleEntry, sessionParams, null);
    }

    /**
     * Fields are overwritten only when the notice contains them, so an earlier notice's values
     * survive otherwise. A notice whose weexId is empty gets fileName "defName". The cached server
     * info for this instance can fill an empty web URL and replace weexUrl. Parse errors are
     * logged, and the folder is still derived from whatever weexId holds.
     */
    private void getParameters(String noticeSource) {
        try {
            if (!TextUtils.isEmpty(noticeSource)) {
                WeexParamsBean weexParamsBean = Convert.fromJson(noticeSource, WeexParamsBean.class);
                if (weexParamsBean != null) {
                    CheckWeexParam checkParamsInfo = weexParamsBean.getWeexParams();
                    if (checkParamsInfo != null) {
                        if (mOnWeexCheckListener != null)
                            mOnWeexCheckListener.onGetWeexParams(checkParamsInfo);
                        WeexDataManager.getInstance().saveCheckWeexInfo(checkParamsInfo.getWeexId(), checkParamsInfo);
                        weexId = checkParamsInfo.getWeexId();
                        //以id命名
                        fileName = (checkParamsInfo.getWeexId());
                        if (TextUtils.isEmpty(fileName)) {
                            fileName = "defName";
                        }
                        // Maps the instance created by initSDK to this weexId; getCurWeexInfo,
                        // recordPoint and loadWeex look the id up through this mapping.
                        WeexDataManager.getInstance().saveCurId(mWXSDKInstance != null ? mWXSDKInstance.getInstanceId() : "", weexId);
                        weexUrl = checkParamsInfo.getWeexUrl();
                        h5url = checkParamsInfo.getWebUrl();
                        S2cWeexInfo curWeexInfo = WeexDataManager.getInstance().getCurWeexInfo(mWXSDKInstance != null ? mWXSDKInstance.getInstanceId() : "");
                        if (curWeexInfo != null) {
                            if (TextUtils.isEmpty(h5url)) {
                                h5url = curWeexInfo.getWebUrl();
                            }
                            if (!TextUtils.isEmpty(curWeexInfo.getWeexUrl())) {
                                weexUrl = curWeexInfo.getWeexUrl();
                            }
                        }
                        wxTempFileName = fileName + "wxTemp";
                        jsBundleEntry = checkParamsInfo.getJsBundleEntry();
                        commonJsEntry = checkParamsInfo.getCommonJsEntry();
                        UmePreferenceData.getInstance().putMQCString("WxCurrentId", weexId);
                    }
                    sessionParams = weexParamsBean.getSessionParams();
                    UmePreferenceData.getInstance().putMQCString("WEEX_SESSION_PARAMS", sessionParams);
                }
            }
            if (StringUtil.isEmpty(weexId)) {
                UmeCountlyHelper.getInstance().recordEventWithTag("Weex资源出错统计", "weex参数异常", noticeSource);
            }
        } catch (Exception e) {
            UmeLog.getInstance().e(TAG, e);
        }
        // Reset so downGrade stays silent until processWeexFile decides whether rendering waits on
        // a download.
        needJump = false;

        unZipFolder = UmeStorageManager.getInstance().getInternalFileDir(UmeSystem.getInstance().getApp(), "weex/" + weexId);
    }

    private boolean isInnerJump(String noticeSource) {
        return TextUtils.isEmpty(noticeSource);
    }

    /**
     * Intent extras "fileName", "h5url" and "jsBundleEntry" and the intent data URI replace the
     * notice; returns true when it has rendered from them.
     */
    private boolean innerLoad(String noticeSource) {
        if (isInnerJump(noticeSource)) {
            Intent intent = mActivity.getIntent();
            Uri mUri = intent.getData();
            checkSuccess(intent.getStringExtra("fileName"), intent.getStringExtra("h5url"), intent.getStringExtra("jsBundleEntry"), null, mUri);
            return true;
        }
        return false;
    }

    private void loadWeex(Uri intentUri, String sessionParams) {
        if (mWXSDKInstance == null) {
            return;
        }
        if (TextUtils.isEmpty(jsBundleEntry)) {
            // The default entry applies when neither the notice nor the intent names one.
            jsBundleEntry = "pages/index/entry.js";
        }
        // Only http, https and file URIs are taken; others are ignored. mUri is a field that load()
        // clears, so a URI set since then is reused by calls that pass none.
        if (intentUri != null) {
            String scheme = intentUri.getScheme();
            if (scheme.contains("http") || scheme.contains("https")) {
                mUri = intentUri;
            } else if (scheme.contains("file")) {
                mUri = intentUri;
            }
        }
        if (mUri == null) {//没有重要页面或者外网跳转传过来的uri
            StringBuilder assetsPathBuilder = new StringBuilder();
            assetsPathBuilder.append("weex/");
            assetsPathBuilder.append(weexId);
            assetsPathBuilder.append("/");
            if (TextUtils.isEmpty(jsBundleEntry)) {
                assetsPathBuilder.append(fileName).append("/");
            }
            assetsPathBuilder.append(jsBundleEntry);
            try {
                mUri = Uri.fromFile(new File(UmeStorageManager.getInstance().getInternalFileDir(mActivity != null ? mActivity : ActivityStackManager.getInstance().getTopActivity(), assetsPathBuilder.toString())));
            } catch (Exception e) {
                UmeLog.getInstance().e(e);
            }
        }
        // getUrl can replace an http(s) URI with its "_wx_tpl" template URL.
        String renderUrl = getUrl(mUri);
        if (!TextUtils.isEmpty(renderUrl) && !TextUtils.isEmpty(sessionParams)) {
            String encodedSessionParams = Uri.encode(sessionParams);
            if (renderUrl.contains("?")) {
                renderUrl = renderUrl + "&sessionParams=" + encodedSessionParams;
            } else {
                renderUrl = renderUrl + "?sessionParams=" + encodedSessionParams;
            }
        }
        recordUrl = renderUrl;
        try {
            UmeLog.getInstance().d(TAG, "renderByUrl:" + renderUrl);
            // Everything before "/pages/" serves as the page name, e.g.
            // ".../weex/abc/pages/index/entry.js" gives ".../weex/abc".
            String name = renderUrl.split("/pages/")[0];
            UmeLog.getInstance().d(TAG, "saveIdByName:" + name);

            //无weexId时按名称查找
            if (StringUtil.isEmpty(weexId)) {
                // The id found by name also supplies the cached common JS entry and the bundle
                // folder, so the render below uses that bundle.
                WeexDataManager.getInstance().saveCurId(mWXSDKInstance.getInstanceId(), WeexDataManager.getInstance().getWeexIdByName(name));
                CheckWeexParam cacheCheckParams = WeexDataManager.getInstance().getCheckWeexInfo(WeexDataManager.getInstance().getWeexIdByName(name));
                if (cacheCheckParams != null) {
                    commonJsEntry = cacheCheckParams.getCommonJsEntry();
                    unZipFolder = UmeStorageManager.getInstance().getInternalFileDir(UmeSystem.getInstance().getApp(), "weex/" + cacheCheckParams.getWeexId());
                }
                UmeLog.getInstance().d(TAG, "WeexDataManager.getInstance().getWeexIdByName(saveIdByName):" + WeexDataManager.getInstance().getWeexIdByName(name));

            } else {
                WeexDataManager.getInstance().saveWeexIdByName(name, weexId);
            }
            if (!hasLoaded && weexCard) {
                recordPoint(recordUrl);
            }
            // The common JS is read from unZipFolder + commonJsEntry, and the top activity's class
            // name is passed with the page URL.
            WeexRenderManager.getInstance(mWXSDKInstance).renderByUrl(unZipFolder + commonJsEntry, ActivityStackManager.getInstance().getTopActivity().getLocalClassName(), renderUrl, null, null, WXRenderStrategy.APPEND_ASYNC);
            hasLoaded = true;
        } catch (Exception e) {
            UmeLog.getInstance().e(TAG, "renderByUrl exception" + e);
            // Any render failure, including a missing top activity, goes to downGrade.
            downGrade(fileName, h5url);
        }
    }

    /**
     * pi is the URL part after "/files/weex/<curId>/" up to any "?", e.g.
     * ".../files/weex/abc/pages/index/entry.js?sessionParams=x" with curId "abc" gives
     * "pages/index/entry.js". An empty URL uses jsBundleEntry instead; a null pi records nothing.
     */
    private void recordPoint(String renderUrl) {
        BasePoint.Property property = new BasePoint.Property();
        String curId = WeexDataManager.getInstance().getCurId(mWXSDKInstance != null ? mWXSDKInstance.getInstanceId() : "");
        String pi = null;
        if (!TextUtils.isEmpty(renderUrl)) {
            String regex = "/files/weex/";
            if (!StringUtil.isEmpty(curId)) {
                regex = regex + curId + "/";
            }
            pi = renderUrl.substring(renderUrl.indexOf(regex) + regex.length());
            int index = pi.indexOf("?");
            if (index >= 0) {
                pi = pi.substring(0, pi.indexOf("?"));
            }
        } else {
            pi = jsBundleEntry;
        }
        if (pi == null) {
            return;
        }
        property.setPi(pi);
        property.setG(curId == null ? "" : curId);
        PointUtil.record("w1", property);
    }

    private String getUrl(Uri uri) {
        String url = uri.toString();
        String scheme = uri.getScheme();
        if (uri.isHierarchical() && (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https"))) {
            String tplUrl = uri.getQueryParameter("_wx_tpl");
            if (!TextUtils.isEmpty(tplUrl)) {
                url = tplUrl;
            }
        }
        return url;
    }

    /**
     * Stores the three values for later fallbacks and renders unless onlyCheck is set; the
     * listener hears checkSuccess in both cases.
     */
    private void checkSuccess(String fileName, String h5url, String jsBundleEntry, String sessionParams, Uri noticeSource) {
        this.fileName = fileName;
        this.h5url = h5url;
        this.jsBundleEntry = jsBundleEntry;
        if (!onlyCheck)
            loadWeex(noticeSource, sessionParams);
        if (mOnWeexCheckListener != null) {
            mOnWeexCheckListener.checkSuccess();
        }
    }

    /**
     * The destroy state event is fired while the instance is still alive, and the listener is
     * detached before destroy so no late callback reaches this manager.
     */
    private void destroyWxSdkInstance(WXSDKInstance instance) {
        if (instance != null) {
            fireLifecycleEvent(WXInstUpdateState.WeexInstanceDestroy, instance);
            instance.registerRenderListener(null);
            instance.destroy();
            instance.onActivityDestroy();
        }
    }

    /**
     * Sends the page a "WXInstUpdateState" global event carrying the state code and the instance
     * id.
     */
    private void fireLifecycleEvent(WXInstUpdateState state, WXSDKInstance instance) {
        if (instance != null) {
            Map<String, Object> res = new HashMap<>();
            res.put("state", state.getCode());
            res.put("instanceId", instance.getInstanceId());
            instance.fireGlobalEventCallback("WXInstUpdateState", res);
        }
    }

    /**
     * Both instances are destroyed, and the shared download listener is removed under the current
     * weexUrl.
     */
    public void onDestroy() {
        destroyWxSdkInstance(mWXSDKInstance);
        destroyWxSdkInstance(mPreWXSDKInstance);
        UmeLog.getInstance().d(TAG, "onDestroy removeDownloadListener....");
        WeexDownLoadManager.removeDownloadListener(weexUrl, umeOnWeexDownLoadListener);
    }

    /**
     * A point is recorded only on resumes after the first while the view is showing.
     */
    public void onResume() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
            fireLifecycleEvent(WXInstUpdateState.WeexInstanceAppear, mWXSDKInstance);
        }
        if (showing && haveResumed) {
            recordPoint(recordUrl);
        }
        haveResumed = true;
    }

    public void onStop() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
        if (mPreWXSDKInstance != null) {
            mPreWXSDKInstance.onActivityStop();
        }
    }

    /**
     * Both instances are told, since the previous one may still be on screen.
     */
    void onViewDisappear() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onViewDisappear();
        }
        if (mPreWXSDKInstance != null) {
            mPreWXSDKInstance.onViewDisappear();
        }
        showing = false;
    }

    void onViewAppear() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onViewAppear();
        }
        if (mPreWXSDKInstance != null) {
            mPreWXSDKInstance.onViewAppear();
        }
        showing = true;
        // Each appear records a point for the last render URL.
        recordPoint(recordUrl);
    }

    public void onPause() {
        if (mWXSDKInstance != null) {
            fireLifecycleEvent(WXInstUpdateState.WeexInstanceDisappear, mWXSDKInstance);
            mWXSDKInstance.onActivityPause();
        }
        if (mPreWXSDKInstance != null) {
            fireLifecycleEvent(WXInstUpdateState.WeexInstanceDisappear, mPreWXSDKInstance);
            mPreWXSDKInstance.onActivityPause();
        }
    }

    /**
     * A global back is sent to the page as "globalOnBack" and always consumed; otherwise the
     * instance decides, and without one the result is false.
     */
    public boolean onBack(boolean global) {
        if (global) {
            if (mWXSDKInstance != null) {
                mWXSDKInstance.fireGlobalEventCallback("globalOnBack", null);
            }
            return true;
        } else {
            return mWXSDKInstance != null ? mWXSDKInstance.onBackPressed() : false;
        }
    }

}
