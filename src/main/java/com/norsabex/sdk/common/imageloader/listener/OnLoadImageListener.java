package com.norsabex.sdk.common.imageloader.listener;

/**
 * Receives a loaded image, or the reason it failed.
 */
public interface OnLoadImageListener<T> {
    void onResourceReady(T resource);

    void onLoadFailed(String message);
}
