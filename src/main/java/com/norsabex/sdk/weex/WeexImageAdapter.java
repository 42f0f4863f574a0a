package com.norsabex.sdk.weex;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.imageloader.UmeImageLoader;
import com.norsabex.sdk.common.imageloader.listener.OnLoadImageListener;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.weex.util.WeexCameraUtil;

import org.apache.weex.adapter.IWXImgLoaderAdapter;
import org.apache.weex.common.WXImageStrategy;
import org.apache.weex.dom.WXImageQuality;

public class WeexImageAdapter implements IWXImgLoaderAdapter {

    private static final String LOCAL_PATH = "file:///android_asset/";
    private static final String BASE64_FLAG = "base64,";

    @Override
    public void setImage(final String url, final ImageView view, final WXImageQuality quality, final WXImageStrategy strategy) {
        if (view == null || view.getContext() == null || TextUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("file://assets")) {  //assets开头是本地场景，需要拼接成asset路径
            String localPath = url;
            if (localPath.contains("../")) {
                int index = localPath.indexOf("../");
                localPath = localPath.substring(index, localPath.length());
                localPath = LOCAL_PATH + localPath.replace("../", "");
            } else {
                localPath = url.replace("file://assets/", LOCAL_PATH);
            }
            UmeImageLoader.getInstance()
                    .with(UmeSystem.getInstance().getApp())
                    .load(localPath)
                    .into(new OnLoadImageListener<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource) {
                            // A null resource sets nothing and fires neither a success nor a
                            // failure callback.
                            if (resource != null) {
                                view.setImageDrawable(resource);
                                if (strategy != null && strategy.getImageListener() != null) {
                                    strategy.getImageListener().onImageFinish(url, view, true, null);
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(String errMsg) {
                            if (strategy != null && strategy.getImageListener() != null) {
                                strategy.getImageListener().onImageFinish(url, view, false, null);
                            }
                        }
                    });
        } else if (!TextUtils.isEmpty(url) && url.contains(BASE64_FLAG)) {
            //base64图片显示
            try {
                // processURL keeps the text after "base64,", so "data:image/png;base64,xyz" yields
                // "xyz". Decode errors are logged, and the image listener is not called.
                String b64 = processURL(url);
                if (!TextUtils.isEmpty(b64)) {
                    view.setImageBitmap(WeexCameraUtil.base64ToBitmap(b64));
                }
            } catch (Exception e) {
                UmeLog.getInstance().e(e);
            }
        } else {
            UmeImageLoader.getInstance()
                    .with(UmeSystem.getInstance().getApp())
                    .load(url)
                    .asGif(url.startsWith("file:///") && (url.endsWith(".Gif") || url.endsWith(".gif")))
                    .priority(url.startsWith("file:///") ? 2 : 0)
                    .into(new OnLoadImageListener<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource) {
                            if (resource != null) {
                                view.setImageDrawable(resource);
                                if (strategy != null && strategy.getImageListener() != null) {
                                    strategy.getImageListener().onImageFinish(url, view, true, null);
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(String errMsg) {
                            if (strategy != null && strategy.getImageListener() != null) {
                                strategy.getImageListener().onImageFinish(url, view, false, null);
                            }
                        }
                    });
        }
    }

    /**
     * Splits on the flag and returns the second piece; if "base64," appears more than once, only
     * the text between the first and second occurrence comes back.
     */
    private String processURL(String url) {
        if (url.contains(BASE64_FLAG)) {
            String[] extr = url.split(BASE64_FLAG);
            return extr[1];
        }
        return url;
    }
}
