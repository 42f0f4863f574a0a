/*
 * This is a fluent builder contract: with sets the context, and each option method returns the
 * loader so calls chain. One of the two into calls ends the chain. It either loads into a view or
 * hands the result to a listener. UmeImageLoader shares a single instance, so whether options
 * carry over between chains depends on the implementation.
 */
package com.norsabex.sdk.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norsabex.sdk.common.imageloader.listener.OnLoadImageListener;
import com.norsabex.sdk.common.imageloader.listener.SimpleLoadImageListener;

import java.io.File;

/**
 * Contract of the image loader: a chain of options ending in into(...).
 */
public interface IUmeImageLoader {
    IUmeImageLoader with(Context context);

    void setContext(Context context);

    Context getContext();

    IUmeImageLoader priority(int priority);

    IUmeImageLoader listener(SimpleLoadImageListener listener);

    SimpleLoadImageListener getSimpleLoadImageListener();

    IUmeImageLoader asGif(boolean flag);

    File getFile();

    Bitmap getBitmap();

    /**
     * The three overloads take a URL string, a file or a resource id as the source.
     */
    IUmeImageLoader load(String url);

    IUmeImageLoader load(File file);

    IUmeImageLoader load(int resourceId);

    IUmeImageLoader diskCacheMode(int diskCacheMode);

    IUmeImageLoader skipMemoryCache(boolean skipMemoryCache);

    IUmeImageLoader dontAnimation();

    IUmeImageLoader placeholder(int resId);

    IUmeImageLoader onlyRetrieveFromCache(boolean onlyRetrieveFromCache);

    boolean isOnlyRetrieveFromCache();

    IUmeImageLoader error(int resId);

    IUmeImageLoader override(int overrideWidth, int overrideHeight);

    IUmeImageLoader asBitmap();

    IUmeImageLoader cropToCircle();

    IUmeImageLoader centerCrop();

    IUmeImageLoader fitXY();

    IUmeImageLoader round(int radius);

    IUmeImageLoader rounds(int[] radii);

    void into(ImageView imageView);

    /**
     * Instead of filling a view, this passes the loaded resource or a failure message to the
     * listener.
     */
    void into(OnLoadImageListener listener);
}
