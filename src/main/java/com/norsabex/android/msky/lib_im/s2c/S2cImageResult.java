package com.norsabex.android.msky.lib_im.s2c;

import java.io.Serializable;

/**
 * Content of an image message (JSON).
 */
public class S2cImageResult implements Serializable {
    public String thumbnailUrl;
    public String imageId;
    public String imageUrl;
}
