/*
 * Static helpers that load images through the shared UmeImageLoader singleton, always binding it
 * to the application from UmeSystem rather than to a caller's context. Each method builds one
 * loader chain. The chain starts from a source, either a path string or a resource id, and may add
 * a placeholder, an error image, a size override, bitmap decoding, a circle crop or a listener. It
 * ends at a target: an ImageView, an OnLoadImageListener, or a Bitmap or File returned to the
 * caller. loadLocalPrivateImage first passes the path through tran2PrivateLocal, which swaps four
 * fixed paths for bundled drawables so those images load from resources.
 */
package com.norsabex.sdk.common.base.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.norsabex.sdk.common.R;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.imageloader.UmeImageLoader;
import com.norsabex.sdk.common.imageloader.listener.OnLoadImageListener;
import com.norsabex.sdk.common.imageloader.listener.SimpleLoadImageListener;

import java.io.File;

public class UmeImageUtil {

    public static void loadImage(String path, ImageView imageView) {
        UmeImageLoader.getInstance().with(UmeSystem.getInstance().getApp()).load(path).into(imageView);
    }

    public static void loadImage(String path, int loadingRes, int errorRes, ImageView imageView) {
        UmeImageLoader.getInstance().with(UmeSystem.getInstance().getApp())
                .load(path).placeholder(loadingRes).error(errorRes)
                .into(imageView);
    }

    public static void loadImageWithPlaceholder(String path, int placeholderRes, ImageView imageView) {
        UmeImageLoader.getInstance().with(UmeSystem.getInstance().getApp())
                .load(path).placeholder(placeholderRes)
                .into(imageView);
    }

    /**
     * Hands the loaded Drawable to the listener instead of a view, with animation turned off.
     */
    public static void loadImageFromDrawable(String path, OnLoadImageListener<Drawable> imageListener) {
        UmeImageLoader.getInstance().with(UmeSystem.getInstance().getApp())
                .load(path)
                .dontAnimation().into(imageListener);
    }

    public static void loadImageFromBitmap(String path, OnLoadImageListener<Bitmap> imageListener) {
        UmeImageLoader.getInstance().with(UmeSystem.getInstance().getApp())
                .load(path).asBitmap()
                .dontAnimation().into(imageListener);
    }

    /**
     * Same as the two-argument bitmap load, but passes needWidth and needHight to override before
     * the result reaches the listener.
     */
    public static void loadImageFromBitmap(String path, OnLoadImageListener<Bitmap> imageListener, int needWidth, int needHight) {
        UmeImageLoader.getInstance().with(UmeSystem.getInstance().getApp())
                .load(path).asBitmap()
                .override(needWidth, needHight).dontAnimation().into(imageListener);
    }

    /**
     * Uses one resource for both the loading and the error image, then defers to the four-argument
     * overload.
     */
    public static void loadImage2Circle(String path, int loadingErrorRes, ImageView imageView) {
        loadImage2Circle(path, loadingErrorRes, loadingErrorRes, imageView);
    }

    /**
     * Falls back to sky_gift_l as both placeholder and error image.
     */
    public static void loadImage2Circle(String path, ImageView imageView) {
        loadImage2Circle(path, R.drawable.sky_gift_l, R.drawable.sky_gift_l, imageView);
    }

    public static void loadImage2Circle(String path, int loadingRes, int errorRes, ImageView imageView) {
        UmeImageLoader.getInstance().with(UmeSystem.getInstance().getApp())
                .load(path).placeholder(loadingRes).error(errorRes)
                .cropToCircle().into(imageView);
    }

    public static void loadResourceImage(int resId, ImageView imageView) {
        UmeImageLoader.getInstance().with(UmeSystem.getInstance().getApp())
                .load(resId)
                .into(imageView);
    }

    public static void loadResourceImage(int resId, final OnLoadImageListener<Bitmap> imageListener) {
        UmeImageLoader.getInstance().with(UmeSystem.getInstance().getApp())
                .load(resId).asBitmap()
                .dontAnimation()
                .into(imageListener);
    }

    /**
     * Unlike most helpers here, the result comes back to the caller from getBitmap at the end of
     * the chain rather than going to a view or listener.
     */
    public static Bitmap getImageBitMap(String path) {
        return UmeImageLoader.getInstance().with(UmeSystem.getInstance().getApp())
                .load(path)
                .getBitmap();
    }

    /**
     * Returns the File the loader produces for path, with width and height passed to override.
     */
    public static File getFile(String path, int width, int height) {
        return UmeImageLoader.getInstance().with(UmeSystem.getInstance().getApp())
                .load(path)
                .override(width, height)
                .getFile();
    }

    /**
     * 加载本地私有化图片
     *
     * @param privatePath 私有化图片路径
     * @param imageView
     */
    public static void loadLocalPrivateImage(String privatePath, ImageView imageView) {
        // tran2PrivateLocal returns either an Integer resource id or a String path, so these
        // checks pick the resource loader or the path loader.
        Object obelePath = tran2PrivateLocal(privatePath);
        if (obelePath instanceof Integer) {
            loadResourceImage((int) obelePath, imageView);
        } else if (obelePath instanceof String) {
            loadImage((String) obelePath, imageView);
        }
    }

    /****************************************************
     *
     * 正常加载图片，有监听回调
     *
     * @param listener   加载监听{@link com.norsabex.sdk.common.imageloader.listener.SimpleLoadImageListener}
     ****************************************************
     */
    public static void loadImageWithListener(String path, ImageView imageView, SimpleLoadImageListener listener) {
        // Uses the same sky_gift_l placeholder and error drawable as the two-argument
        // loadImage2Circle, with the listener added to the chain before into.
        UmeImageLoader.getInstance().with(UmeSystem.getInstance().getApp())
                .load(path).placeholder(R.drawable.sky_gift_l).error(R.drawable.sky_gift_l)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Maps a path to what loadLocalPrivateImage should load: an autoboxed Integer drawable id for
     * each of four fixed paths, otherwise the path itself. A null path comes back as an empty
     * String rather than null, so the caller's String branch still runs.
     */
    private static Object tran2PrivateLocal(String privatePath) {
        if (privatePath == null) {
            return "";
        }
        switch (privatePath) {
            case "http://img.norsabex.com/v1/tfs/T12zdvB5Ev1RCvBVdK":
                return R.drawable.guide_privacy2;
            case "http://img.norsabex.com/v1/tfs/T1MpxvBsZT1RCvBVdK":
                return R.drawable.guide_privacy3;
            case "http://img.norsabex.com/v1/tfs/T1ppxvBgZQ1RCvBVdK":
                return R.drawable.guide_privacy4;
            case "http://img.norsabex.com/v1/tfs/T1D8xvB5AT1RCvBVdK":
                return R.drawable.guide_privacy1;
            default:
                return privatePath;
        }
    }
}
