/*
 * Deletes a file, returning true only when it existed and was removed.
 */
package com.norsabex.sdk.common.base.util;

import java.io.File;

public class ImageUtil {

    public static boolean deleteTempFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
