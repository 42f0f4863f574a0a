/*
 * Abstract contract for photo work. It covers taking or picking an image by request code, turning
 * a Uri or the last capture into a FileItem, resolving an absolute path, rendering a View to a
 * Bitmap and saving it, and checking camera access. It also declares several boolean tests on a
 * Uri and a data-column lookup that takes selection arguments.
 */
package com.norsabex.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.norsabex.sdk.common.base.entity.FileItem;

import java.io.File;

public abstract class IPhotoUtil {
    /**
     * A relative path with no leading separator. It sits under the same NorsaBex folder name that
     * UmeStorageManager uses.
     */
    public static final String EXCEPTION_TEMP_PATH = "NorsaBex/norsabexExTemp";
    /**
     * Both Files are public, static and mutable, so they are shared by every subclass and start
     * null until something assigns them.
     */
    public static File outPhotoFile;
    public static File tempPhotoFile;

    /**
     * 拍照
     */
    public abstract void snapPhoto(Activity activity, int requestCode);

    /**
     * 从相册选择
     */
    public abstract void choosePhotoFromAlbum(Activity activity, int requestCode);

    public abstract boolean checkCamera(Context mContext);

    public abstract FileItem getFileDataFromAlbum(Context activity, Uri uri);

    /**
     * Takes no arguments, so an implementation has to read state it already holds, such as the
     * static photo files above.
     */
    public abstract FileItem getFileDataFromCapture();

    public abstract String getImageAbsolutePath(Activity context, Uri imageUri);


    public abstract Bitmap getScreenPhoto(View view);

    public abstract void saveBitmap(Bitmap bit, Context context);

    public abstract String getDataColumn(Context context, Uri uri,
                                         String selection, String[] selectionArgs);

    public abstract boolean isExternalStorageDocument(Uri uri);

    public abstract boolean isDownloadsDocument(Uri uri);

    public abstract boolean isMediaDocument(Uri uri);

    public abstract boolean isGooglePhotosUri(Uri uri);

    public abstract String getDateTimeString(long mData);

    /**
     * 删除异常应用拍摄的图片
     */
    public abstract boolean deleteExceptionPicDirectory();

    /**
     * 检查相机权限
     *
     * @return
     */
    public abstract boolean isCameraGranted(Context context);

}
