/*
 * Starts the camera or the gallery picker for a result and turns what comes back into a FileItem
 * or a file path. snapPhoto must run before getFileDataFromCapture: it sets the inherited
 * outPhotoFile, which the camera fills through a FileProvider URI and which getFileDataFromCapture
 * reads once and clears. Album results go through getPath, which maps document, content and file
 * URIs to a path, with getDataColumn reading the media DATA column where a provider must be asked.
 * The rest are small helpers: a view snapshot, a gallery save, authority checks, a timestamp for
 * names, clearing the camera folder and the camera permission check.
 */
package com.braranor.android.lib.common.chat.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.norsabex.sdk.common.base.entity.FileItem;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.storage.UmeFiles;
import com.norsabex.sdk.common.util.IPhotoUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera and album pictures. The camera writes into outPhotoFile, a new file in the app's
 * EXCEPTION_TEMP_PATH folder handed over through the "<package>.fileprovider" FileProvider.
 */
public class PhotoUtil extends IPhotoUtil {
    private static final String TAG = "PhotoUtil";

    @Override
    public void snapPhoto(Activity activity, int requestCode) {
        // The folder is under the app's private files dir, so the camera app can reach the file
        // only through the FileProvider URI below; mkdirs runs first so the folder exists before
        // the path is handed out.
        File dir = new File(activity.getFilesDir(), EXCEPTION_TEMP_PATH);
        dir.mkdirs();
        // The name carries getDateTimeString's yyyyMMdd_HHmmss stamp, so it changes once a second.
        outPhotoFile = new File(dir, "IMG_" + getDateTimeString(System.currentTimeMillis()) + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", outPhotoFile));
        // The write grant is what lets the camera app fill outPhotoFile; the read grant goes with
        // it on the same URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Cleared so that getFileDataFromCapture does not report a file no camera will ever
            // write.
            outPhotoFile = null;
            UmeLog.getInstance().error(TAG, "no camera app", e);
        }
    }

    @Override
    public void choosePhotoFromAlbum(Activity activity, int requestCode) {
        // ACTION_PICK on the external images collection; the picked item's URI comes back in
        // onActivityResult and is read with getFileDataFromAlbum.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            UmeLog.getInstance().error(TAG, "no album app", e);
        }
    }

    @Override
    public boolean checkCamera(Context mContext) {
        // FEATURE_CAMERA_ANY is true for a front, back or external camera alike.
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    @Override
    public FileItem getFileDataFromAlbum(Context activity, Uri uri) {
        String path = getPath(activity, uri);
        // An unknown authority or an unreadable row gives a null or empty path, and then null
        // instead of a FileItem.
        return TextUtils.isEmpty(path) ? null : new FileItem(path);
    }

    /**
     * The picture of the last snapPhoto, once; null when the camera wrote nothing (cancelled).
     */
    @Override
    public FileItem getFileDataFromCapture() {
        // Read and cleared before any check, so each snap yields its picture at most once and a
        // second call returns null.
        File file = outPhotoFile;
        outPhotoFile = null;
        // A zero-length file means the camera returned without saving; the empty file is deleted
        // so it does not stay in the temp folder.
        if (file == null || file.length() == 0) {
            if (file != null) {
                file.delete();
            }
            return null;
        }
        return new FileItem(file.getAbsolutePath());
    }

    @Override
    public String getImageAbsolutePath(Activity context, Uri imageUri) {
        return getPath(context, imageUri);
    }

    /**
     * The file path behind a document, content or file URI; null when there is none.
     */
    private String getPath(Context context, Uri uri) {
        // Either argument null gives null rather than an exception.
        if (context == null || uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // A document id has the form type:id, e.g. "image:42" splits into "image" and "42";
            // split[0] is the type or the volume name.
            String[] split = docId.split(":");
            if (isExternalStorageDocument(uri)) {
                // Only the primary volume is mapped, e.g. "primary:DCIM/a.jpg" becomes the
                // external storage root plus "/DCIM/a.jpg"; any other volume falls through to the
                // null below.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                if (docId.startsWith("raw:")) {
                    // A "raw:" id already holds the path, so only its first four characters are
                    // dropped.
                    return docId.substring(4);
                }
                try {
                    // Otherwise the id is taken as a numeric row of the public downloads provider;
                    // an id that is not a number gives null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (isMediaDocument(uri) && split.length > 1) {
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The row is looked up by _ID in the collection that matches the type; a type
                // other than image, video or audio gives null without a query.
                return contentUri == null ? null : getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For the photos-app authority the last path segment is returned as the path; any
            // other content provider is asked for its DATA column.
            if (isGooglePhotosUri(uri)) {
                return uri.getLastPathSegment();
            }
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file URI already holds the path.
            return uri.getPath();
        }
        return null;
    }

    @Override
    public Bitmap getScreenPhoto(View view) {
        // The bitmap takes the view's current size, so the view must be laid out: a zero width or
        // height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Puts the bitmap into the system gallery.
     */
    @Override
    public void saveBitmap(Bitmap bit, Context context) {
        // insertImage returns the new item's URI as text, or null when the gallery refuses it; the
        // title takes the same timestamp as camera files.
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bit,
                "IMG_" + getDateTimeString(System.currentTimeMillis()), null);
        if (url == null) {
            UmeLog.getInstance().e(TAG, "saveBitmap: the gallery did not take the picture");
        }
    }

    @Override
    public String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Only the DATA column of the first row is read; try-with-resources closes the cursor on
        // every path, and any exception, such as a missing column, is logged and becomes null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            UmeLog.getInstance().error(TAG, "getDataColumn " + uri, e);
        }
        return null;
    }

    @Override
    public boolean isExternalStorageDocument(Uri uri) {
        // This check and the three below compare the URI authority with a fixed provider
        // authority; getPath uses them to choose how to read a document id.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    @Override
    public boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    @Override
    public boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    @Override
    public boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    @Override
    public String getDateTimeString(long mData) {
        // A new SimpleDateFormat each call, as the class keeps state and is not thread-safe; the
        // default locale is used for the digits.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(mData));
    }

    /**
     * Deletes the EXCEPTION_TEMP_PATH folder, where the camera pictures are; true when it is gone.
     */
    @Override
    public boolean deleteExceptionPicDirectory() {
        // The same folder snapPhoto writes into; if it is deleted while a capture is pending,
        // outPhotoFile has length 0 and getFileDataFromCapture returns null.
        File dir = new File(UmeSystem.getInstance().getApp().getFilesDir(), EXCEPTION_TEMP_PATH);
        UmeFiles.getInstance().deleteAllFilesOfDir(dir);
        return !dir.exists();
    }

    @Override
    public boolean isCameraGranted(Context context) {
        // Checks the runtime grant only; it does not ask the user.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
