package com.norsabex.sdk.common.imageloader.listener;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Glide-level callbacks; a true return means the listener handled the outcome.
 */
public interface SimpleLoadImageListener {
    boolean onLoadFailed(GlideException e, boolean isFirstResource);

    boolean onResourceReady(Object resource, boolean isFirstResource);
}
