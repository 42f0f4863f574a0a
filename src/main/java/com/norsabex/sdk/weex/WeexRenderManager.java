/*
 * Wraps a WXSDKInstance so a page can be rendered with an optional local prefix bundle placed
 * ahead of its own script. When the prefix path names an existing file and the page URL uses the
 * file scheme, both scripts are read locally. They are concatenated prefix-first and passed to the
 * instance's render. In every other case, the call is handed to the instance's own renderByUrl.
 * Before a local render, the code ensures a render container exists and sets the bundle URL and
 * bundleUrl option. It also names the page for performance tracking and marks the download stages
 * around the file reads.
 */
package com.norsabex.sdk.weex;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.norsabex.sdk.common.base.util.FileUtil;
import com.norsabex.sdk.common.base.util.StringUtil;
import com.norsabex.sdk.common.log.UmeLog;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.RenderContainer;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.render.WXAbstractRenderContainer;
import org.apache.weex.utils.WXExceptionUtils;
import org.apache.weex.utils.WXFileUtils;

public class WeexRenderManager {


    private WXSDKInstance wxsdkInstance;

    private WeexRenderManager(WXSDKInstance instance) {
        this.wxsdkInstance = instance;
    }

    /**
     * 获取支持封装rootview 和prefix功能的，逻辑与WXSDKInstance大致相同
     *
     * @param instance WXSDKInstance
     * @return WeexRenderManager
     */
    public static WeexRenderManager getInstance(final WXSDKInstance instance) {
        // Builds a new wrapper on every call; nothing is cached, so each call wraps only the given
        // instance.
        return new WeexRenderManager(instance);
    }

    /**
     * 上层使用，主要处理容错逻辑
     *
     * @param prefixBundleUrl 相当于一个公共的页面
     * @param pageName        页面名称，用来做唯一标识
     * @param url             这个可能是在线地址也可能是本地地址
     */
    void renderByUrl(final String prefixBundleUrl,
                     final String pageName,
                     final String url,
                     final Map<String, Object> options,
                     final String jsonInitData,
                     final WXRenderStrategy flag) {
        renderByUrlInternal(prefixBundleUrl, pageName, url, options, jsonInitData, flag);
    }


    private void renderByUrlInternal(final String prefixBundleUrl,
                                     final String pageName,
                                     final String url,
                                     final Map<String, Object> option,
                                     final String jsonInitData,
                                     final WXRenderStrategy flag) {

        if (wxsdkInstance == null || url == null) {
            return;
        }
        // With no prefix file available, the SDK renders the URL directly, and none of the setup
        // below runs.
        if (StringUtil.isEmpty(prefixBundleUrl) || !FileUtil.isFileExists(prefixBundleUrl)) {
            wxsdkInstance.renderByUrl(pageName, url, option, jsonInitData, flag);
            return;
        }
        // 判断url是否是本地的
        Uri uri = Uri.parse(url);
        // Non-file schemes, such as http pages, also go to the SDK's own URL loading, since only
        // local scripts can be read and joined here.
        if (uri == null || !TextUtils.equals(uri.getScheme(), "file")) {
            wxsdkInstance.renderByUrl(pageName, url, option, jsonInitData, flag);
            return;
        }

        wxsdkInstance.mTimeCalculator.createLogDetail("renderByUrlInternal").taskStart();
        ensureRenderArchor();
        String bundleJS;
        String wrappedPageName = wrapPageName(pageName, url);
        wxsdkInstance.setBundleUrl(url);
        // A caller-supplied map is used directly, so the bundleUrl entry is added to the caller's
        // own map; an existing bundleUrl is kept.
        Map<String, Object> renderOption = option == null ? new HashMap<String, Object>() : option;
        if (!renderOption.containsKey("bundleUrl")) {
            renderOption.put("bundleUrl", url);
        }

        wxsdkInstance.getWXPerformance().pageName = wrappedPageName;
        wxsdkInstance.getApmForInstance().doInit();
        wxsdkInstance.getApmForInstance().setPageName(wrappedPageName);


        // The start and end stages bracket both local file reads, so the recorded download stage
        // covers the prefix read too.
        wxsdkInstance.getApmForInstance().onStage("wxStartDownLoadBundle");

        // 读取本地bundle JS
        bundleJS = WXFileUtils.loadFileOrAsset(assembleFilePath(uri), wxsdkInstance.getContext());
        // The prefix is joined with no separator: prefix "var a=1;" and page "run()" render as
        // "var a=1;run()". An empty prefix read leaves the page script alone.
        if (!StringUtil.isEmpty(prefixBundleUrl)) { //read prefix bundle JS
            final String prefixBundleJS = WXFileUtils.loadFileOrAsset(assembleFilePath(Uri.parse(prefixBundleUrl)), wxsdkInstance.getContext());
            if (!StringUtil.isEmpty(prefixBundleJS)) {
                bundleJS = prefixBundleJS + bundleJS;
            }
        }

        wxsdkInstance.getApmForInstance().onStage("wxEndDownLoadBundle");

        wxsdkInstance.render(wrappedPageName, bundleJS, renderOption, jsonInitData, flag);


    }

    private String assembleFilePath(Uri fileUri) {
        String fileName = "";
        if (fileUri != null && fileUri.getPath() != null) {
            fileName = fileUri.getPath().replaceFirst("/", "");
        }
        return fileName;
    }


    /**
     * Creates a RenderContainer only when the instance has none yet and has a context. The
     * container fills its parent with a transparent background, is linked to the instance and
     * reports layout changes to it.
     */
    private void ensureRenderArchor() {
        if (wxsdkInstance == null) {
            return;
        }
        WXAbstractRenderContainer renderContainer = (WXAbstractRenderContainer) wxsdkInstance.getContainerView();
        if (renderContainer != null || wxsdkInstance.getContext() == null) {
            return;
        }
        wxsdkInstance.setRenderContainer(new RenderContainer(wxsdkInstance.getContext()));
        renderContainer = (WXAbstractRenderContainer) wxsdkInstance.getContainerView();
        if (renderContainer == null) {
            return;
        }
        renderContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        renderContainer.setBackgroundColor(Color.TRANSPARENT);
        renderContainer.setSDKInstance(wxsdkInstance);
        renderContainer.addOnLayoutChangeListener(wxsdkInstance);
    }

    private String wrapPageName(String pageName, String url) {
        if (TextUtils.equals(pageName, "default")) {
            WXExceptionUtils.degradeUrl = url;
            try {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    Uri.Builder uriBuilder = new Uri.Builder();
                    uriBuilder.scheme(uri.getScheme());
                    uriBuilder.authority(uri.getAuthority());
                    uriBuilder.path(uri.getPath());
                    pageName = uriBuilder.toString();
                } else {
                    pageName = url;
                }
            } catch (Exception e) {
                UmeLog.getInstance().e(e);
                pageName = url;
            }

        }
        return pageName;
    }
}
