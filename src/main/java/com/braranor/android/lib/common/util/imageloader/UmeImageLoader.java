/*
 * Builds one image request step by step and hands it to GlideUtil to run. Each option method
 * records a value on this object and returns the same object, so calls can be chained. The load
 * overloads set the source, and a final call to into, getFile or getBitmap passes the whole
 * configured object to GlideUtil. Options must therefore be set before the final call. The option
 * fields are package-visible, and only the listeners are exposed through getters.
 */
package com.braranor.android.lib.common.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.braranor.android.lib.common.R;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.imageloader.IUmeImageLoader;
import com.norsabex.sdk.common.imageloader.listener.OnLoadImageListener;
import com.norsabex.sdk.common.imageloader.listener.SimpleLoadImageListener;
import com.norsabex.sdk.common.log.UmeLog;

import java.io.File;

/**
 * 基于Glide，实现{@link IUmeImageLoader}： 1、自有体系完善机制，包括图片缓存、是否做动画、占位图、失败占位图、图片重载、图片剪裁等。
 * 2、支持加载网络，包括图片成功或失败以及GIF等回调；支持加载文件、本地资源ID。
 */
public class UmeImageLoader implements IUmeImageLoader {

    private Context context;
    boolean fitXYEnabled;
    private String url;
    private File file;
    private int resourceId;
    private boolean gifMode;
    boolean centerCropEnabled;
    int diskCacheMode = -1;
    boolean noAnimation;
    boolean skipMemoryCacheEnabled = false;
    int placeholderResId = R.drawable.sky_gift_l;
    int errorResId = R.drawable.sky_gift_l;
    /**
     * Both stay at Integer.MIN_VALUE unless override receives a positive value.
     */
    int overrideWidth = Integer.MIN_VALUE, overrideHeight = Integer.MIN_VALUE;
    boolean circleCrop;
    int[] roundRadii;
    int priority = 0;
    private SimpleLoadImageListener simpleLoadListener;
    private boolean onlyRetrieveFromCacheMode;
    private boolean asBitmapMode;

    /**
     * Holds the argument of the most recent load call, with an int resource id boxed to Integer.
     * For example, load(url) followed by load(file) leaves url set but makes file the source.
     */
    Object source;
    ImageView targetImageView;
    OnLoadImageListener onLoadListener;

    @Override
    public IUmeImageLoader priority(int priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public IUmeImageLoader listener(SimpleLoadImageListener listener) {
        this.simpleLoadListener = listener;
        return this;
    }

    @Override
    public SimpleLoadImageListener getSimpleLoadImageListener() {
        return this.simpleLoadListener;
    }

    @Override
    public IUmeImageLoader with(Context context) {
        // Returns a fresh loader rather than this one, so options set on the receiver are not
        // carried over. Callers must chain further calls on the returned instance.
        UmeImageLoader loader = new UmeImageLoader();
        loader.setContext(context);
        return loader;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        // Without an explicit context, the application object from UmeSystem is used instead.
        if (context == null) return UmeSystem.getInstance().getApp();
        return context;
    }

    @Override
    public IUmeImageLoader asGif(boolean flag) {
        this.gifMode = flag;
        return this;
    }

    @Override
    public File getFile() {
        File f = null;
        // Any exception from the synchronous load is caught, so callers only ever see a null
        // result and never a thrown error.
        try {
            f = GlideUtil.loadFile(this);
        } catch (Exception e) {
            // a failed load yields null
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag that catching InterruptedException clears, so code
                // higher up the thread can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
        return f;
    }

    @Override
    public Bitmap getBitmap() {
        Bitmap bitmap = null;
        try {
            // Follows the same pattern as getFile, catching failures and restoring the interrupt
            // flag after an InterruptedException.
            bitmap = GlideUtil.loadBitmap(this);
        } catch (Exception e) {
            // a failed load yields null
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
        return bitmap;
    }

    @Override
    public IUmeImageLoader load(String url) {
        // The URL is logged before it is stored, including when it is null.
        UmeLog.getInstance().d("UmeImageLoader", "image0:" + url);
        this.url = url;
        this.source = url;
        return this;
    }

    @Override
    public IUmeImageLoader load(File file) {
        this.file = file;
        this.source = file;
        return this;
    }

    @Override
    public IUmeImageLoader load(int resourceId) {
        this.resourceId = resourceId;
        this.source = resourceId;
        return this;
    }

    @Override
    public IUmeImageLoader diskCacheMode(int diskCacheMode) {
        this.diskCacheMode = diskCacheMode;
        return this;
    }

    @Override
    public IUmeImageLoader skipMemoryCache(boolean skipMemoryCache) {
        this.skipMemoryCacheEnabled = skipMemoryCache;
        return this;
    }

    @Override
    public IUmeImageLoader dontAnimation() {
        this.noAnimation = true;
        return this;
    }

    @Override
    public IUmeImageLoader placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    @Override
    public IUmeImageLoader onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        this.onlyRetrieveFromCacheMode = onlyRetrieveFromCache;
        return this;
    }

    @Override
    public boolean isOnlyRetrieveFromCache(){
        return this.onlyRetrieveFromCacheMode;
    }

    @Override
    public IUmeImageLoader error(int resId) {
        this.errorResId = resId;
        return this;
    }

    @Override
    public IUmeImageLoader override(int overrideWidth, int overrideHeight) {
        // Each size is applied on its own, and non-positive values are ignored. For example,
        // override(200, 0) sets the width to 200 and leaves the height unchanged.
        if (overrideWidth > 0) {
            this.overrideWidth = overrideWidth;
        }
        if (overrideHeight > 0) {
            this.overrideHeight = overrideHeight;
        }
        return this;
    }

    @Override
    public IUmeImageLoader asBitmap() {
        this.asBitmapMode = true;
        return this;
    }

    @Override
    public IUmeImageLoader cropToCircle() {
        this.circleCrop = true;
        return this;
    }

    @Override
    public IUmeImageLoader centerCrop() {
        this.centerCropEnabled = true;
        return this;
    }

    @Override
    public IUmeImageLoader fitXY() {
        this.fitXYEnabled = true;
        return this;
    }

    @Override
    public IUmeImageLoader round(int radius) {
        // Expands one radius into four equal ones, so round(8) stores {8, 8, 8, 8}.
        rounds(new int[]{radius, radius, radius, radius});
        return this;
    }

    @Override
    public IUmeImageLoader rounds(int[] radii) {
        // The array is kept by reference, so later changes to the caller's array alter this
        // request.
        this.roundRadii = radii;
        return this;
    }

    @Override
    public void into(ImageView imageView) {
        this.targetImageView = imageView;
        // This path always loads a drawable, whatever asGif or asBitmap set.
        GlideUtil.loadDrawable(this);
    }

    @Override
    public void into(OnLoadImageListener listener) {
        this.onLoadListener = listener;
        // asBitmap takes precedence over gif mode. For example, asBitmap() followed by asGif(true)
        // still goes to loadAsBitmap, and only when neither is set does the drawable load run.
        if(asBitmapMode){
            GlideUtil.loadAsBitmap(this);
        }else{
            if(gifMode){
                GlideUtil.loadAsGif(this);
            }else{
                GlideUtil.loadDrawable(this);
            }
        }
    }

}
