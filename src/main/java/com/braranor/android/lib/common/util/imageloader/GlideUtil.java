/*
 * Builds and runs Glide requests from the settings an UmeImageLoader holds. Two methods block
 * until the request finishes and return the result: a bitmap, or the downloaded file. Three start
 * asynchronous requests typed as drawable, bitmap or GIF, and all three go through
 * applyRequestOptions. That method turns the loader's fields into Glide options and sends the
 * result either to the loader's load listener or to its ImageView. Two helpers map the int codes
 * for priority and disk cache; -1 and Integer.MIN_VALUE mark fields left unset.
 */
package com.braranor.android.lib.common.util.imageloader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.DataSource;
import com.braranor.android.lib.common.view.messagelist.view.GlideFitXYTransform;
import com.braranor.android.lib.common.view.messagelist.view.GlideRoundTransform;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class GlideUtil {

    /**
     * 仅使用Glide拉取图片，不设置给{@link ImageView}
     */
    @SuppressLint("Ume_ImageLoadUse")
    static Bitmap loadBitmap(final UmeImageLoader loader) throws InterruptedException, ExecutionException {
        // Integer.MIN_VALUE is Glide's original-size marker, so no target size is forced. get()
        // blocks the calling thread until the load ends, and Glide refuses this wait on the main
        // thread.
        return Glide.with(loader.getContext())
                .asBitmap()
                .load(loader.source)
                .centerCrop()
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .get();
    }

    /**
     * 仅使用Glide拉取图片，不设置给{@link ImageView}
     */
    @SuppressLint("Ume_ImageLoadUse")
    static File loadFile(UmeImageLoader loader) throws InterruptedException, ExecutionException {
        // When both override fields still hold Integer.MIN_VALUE, the file is fetched at original
        // size.
        return Glide.with(loader.getContext())
                .downloadOnly()
                .load(loader.source)
                .submit(loader.overrideWidth, loader.overrideHeight)
                .get();
    }

    /**
     * 加载默认的{@link Drawable 图片资源}，将按照数据类型自动适应类型
     */
    @SuppressLint("Ume_ImageLoadUse")
    static void loadDrawable(final UmeImageLoader loader) {
        applyRequestOptions(Glide.with(loader.getContext()).load(loader.source), loader);
    }

    /**
     * 强制加载图片为{@link Bitmap}对象，作为静态图片而非动图
     */
    @SuppressLint("Ume_ImageLoadUse")
    static void loadAsBitmap(final UmeImageLoader loader) {
        applyRequestOptions(Glide.with(loader.getContext()).asBitmap().load(loader.source), loader);
    }

    /**
     * 强制加载Gif图片为{@link GifDrawable}对象，作为动图而非静态图片
     */
    @SuppressLint("Ume_ImageLoadUse")
    static void loadAsGif(final UmeImageLoader loader) {
        applyRequestOptions(Glide.with(loader.getContext()).asGif().load(loader.source), loader);
    }

    /**
     * The builder is used raw, so one body of option and target code serves all three typed
     * callers.
     */
    @SuppressWarnings("unchecked")
    @SuppressLint("CheckResult")
    private static void applyRequestOptions(final RequestBuilder requestBuilder, final UmeImageLoader loader) {
        // Options are chained on the builder itself, so requestOptions stays the same
        // RequestBuilder and can be cast back further down.
        BaseRequestOptions requestOptions = requestBuilder.load(loader.source)
                .skipMemoryCache(loader.skipMemoryCacheEnabled)
                .onlyRetrieveFromCache(loader.isOnlyRetrieveFromCache())
                .priority(toPriority(loader.priority));

        //设置默认的磁盘缓存策略
        if (loader.diskCacheMode != -1) {
            // -1 keeps Glide's default strategy. Codes the helper does not know fall back to
            // RESOURCE.
            requestOptions.diskCacheStrategy(toDiskCacheStrategy(loader.diskCacheMode));
        }

        //设置占位符图片
        if (loader.placeholderResId != -1) {
            requestOptions.placeholder(loader.placeholderResId);
        }
        //设置错误占位符图片
        if (loader.errorResId != -1) {
            requestOptions.error(loader.errorResId);
        }

        //设置加载时尺寸（比如裁剪为指定大小，配合回调函数）
        if (loader.overrideWidth != Integer.MIN_VALUE && loader.overrideHeight != Integer.MIN_VALUE) {
            // Both sizes must be set for an override. For example, width 200 with height still
            // Integer.MIN_VALUE applies no override.
            requestOptions.override(loader.overrideWidth, loader.overrideHeight);
        }

        if (loader.noAnimation) {
            // dontAnimate makes Glide decode animated sources such as GIFs as static images.
            requestOptions = requestOptions.dontAnimate();
        }

        // A later transform call in Glide takes the place of an earlier one, so the second block
        // can undo this one. With roundRadii and fitXYEnabled, the result is FitXY then round,
        // whatever centerCrop says. With roundRadii and centerCrop but no fitXY, the second block
        // adds nothing, so CenterCrop then round stays.
        if (loader.roundRadii != null && loader.centerCropEnabled) {
            requestOptions = requestOptions.transform(new CenterCrop(), new GlideRoundTransform(loader.roundRadii));
        } else if (loader.roundRadii != null) {
            requestOptions = requestOptions.transform(new GlideRoundTransform(loader.roundRadii));
        } else if (loader.centerCropEnabled) {
            requestOptions = requestOptions.centerCrop();
        }

        // With radii alone, the round transform is set again here, which gives the same result as
        // above.
        if (loader.roundRadii != null && loader.fitXYEnabled) {
            requestOptions = requestOptions.transform(new GlideFitXYTransform(), new GlideRoundTransform(loader.roundRadii));
        } else if (loader.roundRadii != null && !loader.centerCropEnabled) {
            requestOptions = requestOptions.transform(new GlideRoundTransform(loader.roundRadii));
        } else if (loader.fitXYEnabled) {
            requestOptions = requestOptions.transform(new GlideFitXYTransform());
        }

        if (loader.circleCrop) {
            // circleCrop is applied last, so when it is on it replaces the transforms set above.
            requestOptions = requestOptions.circleCrop();
        }

        // The options were chained on a RequestBuilder, so this holds for the three callers in
        // this class.
        if (requestOptions instanceof RequestBuilder) {
            RequestBuilder builder = (RequestBuilder) requestOptions;
            //设置加载回调
            if (loader.getSimpleLoadImageListener() != null) {
                // Glide's model, target and data source are dropped. The listener's boolean is
                // passed back, and true tells Glide the event was handled.
                builder = builder.listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return loader.getSimpleLoadImageListener().onLoadFailed(e, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return loader.getSimpleLoadImageListener().onResourceReady(resource, isFirstResource);
                    }
                });
            }
            //设置简易加载回调
            if (loader.onLoadListener != null) {
                // When a load listener is set, it takes the result and targetImageView is not
                // used.
                builder.into(new CustomTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        // A GIF handed to a custom target does not play by itself, so it is set to
                        // loop forever and started before the listener receives it.
                        if (resource instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) resource;
                            gifDrawable.setLoopCount(GifDrawable.LOOP_FOREVER);
                            gifDrawable.start();
                        }
                        loader.onLoadListener.onResourceReady(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        loader.onLoadListener.onLoadFailed("加载图片失败");
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Clearing the request is reported with the same failure text as a real
                        // failure.
                        loader.onLoadListener.onLoadFailed("加载图片失败");
                    }
                });
            } else if (loader.targetImageView != null) {
                //直接加入ImageView控件
                requestBuilder.into(loader.targetImageView);
            }
        }
    }

    /**
     * 0 and unknown values give NORMAL, 1 gives HIGH, 2 gives IMMEDIATE and 3 gives LOW.
     */
    private static Priority toPriority(int priority) {
        switch (priority) {
            case 3:
                return Priority.LOW;
            case 1:
                return Priority.HIGH;
            case 2:
                return Priority.IMMEDIATE;
            case 0:
            default:
                return Priority.NORMAL;
        }
    }

    /**
     * 0 gives RESOURCE, 1 DATA, 2 NONE and 3 ALL. Other codes give RESOURCE, although -1 is
     * filtered out before this is called.
     */
    private static DiskCacheStrategy toDiskCacheStrategy(int mode) {
        switch (mode) {
            case 0:
                return DiskCacheStrategy.RESOURCE;
            case 2:
                return DiskCacheStrategy.NONE;
            case 1:
                return DiskCacheStrategy.DATA;
            case 3:
                return DiskCacheStrategy.ALL;
            default:
                return DiskCacheStrategy.RESOURCE;
        }
    }
}
