package com.norsabex.sdk.weex.entity;

/**
 * Pictures handed to the page, each as Base64 JPEG text.
 */
public class C2wPhoto {
    private String[] images;

    public C2wPhoto(String[] images) {
        this.images = images;
    }

    public String[] getImages() {
        return images;
    }

    public static C2wBase<C2wPhoto> create(String[] images) {
        return C2wBase.createSuccess(new C2wPhoto(images));
    }
}
