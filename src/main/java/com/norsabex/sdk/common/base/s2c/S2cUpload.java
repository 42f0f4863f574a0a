package com.norsabex.sdk.common.base.s2c;

/**
 * Reply of the photo upload: the name the server stored the picture under.
 */
public class S2cUpload {
    private String originalImageName;

    public String getOriginalImageName() {
        return originalImageName;
    }
}
