/*
 * Serves a WebView's file-input requests with images from either the camera or a content picker.
 * The caller stores the pending ValueCallback through one of the two setters. It then calls
 * getPhotoByInput, which asks for camera permission first, or takePhoto directly; either one opens
 * a chooser under REQUEST_CODE. handleResult later delivers a Uri to whichever callback is set and
 * clears both, while cancel delivers null instead. Whether the picture came from the camera
 * depends on whether temp.jpg exists in the cache directory, and takePhoto deletes that file
 * beforehand.
 */
package com.norsabex.sdk.weex.webview;

import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.base.util.UmeRxPermissionUtil;

import java.io.File;

public class WebViewFileChooser {

    public static final int REQUEST_CODE = 103;

    private ValueCallback<Uri[]> mUriValueCallbacksAboveL;
    /**
     * When both callbacks are set, handleCameraData and handleAlbumData feed only this single-Uri
     * one, while cancel answers both.
     */
    private ValueCallback<Uri> mUriValueCallbacks;

    private AbstractActivity activity;

    public WebViewFileChooser(AbstractActivity activity) {
        this.activity = activity;
    }

    public void setUriValueCallbacksAboveL(ValueCallback<Uri[]> uriValueCallbacksAboveL) {
        mUriValueCallbacksAboveL = uriValueCallbacksAboveL;
    }

    public void setUriValueCallbacks(ValueCallback<Uri> uriValueCallbacks) {
        mUriValueCallbacks = uriValueCallbacks;
    }

    public void getPhotoByInput(){
        //申请相机权限后弹出选择框
        UmeRxPermissionUtil.requestCameraPermission(activity, new UmeRxPermissionUtil.CameraCallback() {
            @Override
            public void onSucceed() {
                takePhoto();
            }
        });
    }

    public void takePhoto(){
        // Removing the old temp.jpg lets handleResult tell a camera result from a picker one: the
        // camera writes this file through EXTRA_OUTPUT, and the picker does not.
        File temp = new File(PhotoPathThread.getDefaultPath() + "temp.jpg");
        if(temp.exists()){
            temp.delete();
        }

        //通过选择图片
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");

        //通过照相的方式获取图片
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");// MediaStore.ACTION_IMAGE_CAPTURE
        // The camera gets a content Uri from the app's FileProvider with authority packageName +
        // ".fileprovider", pointing at the same temp.jpg that PhotoPathThread uses.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(PhotoPathThread.getDefaultPath() + "temp.jpg")));
        cameraIntent.putExtra("noFaceDetection", true);//去除默认的人脸识别


        //创建一个chooser，其中EXTRA_INITIAL_INTENTS是参数带的Intent的list是默认camera
        //这样就把cameraIntent和ACTION_GET_CONTENT的Intent整合到一起了
        //注意EXTRA_INITIAL_INTENTS 是个(Intent[])
        Intent chooser = Intent.createChooser(i, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});

        activity.startActivityForResult(chooser, REQUEST_CODE);
    }

    public void handleResult(Intent intent) {
        // With no pending callback there is nobody to answer, so the result is dropped and
        // temp.jpg is left in place.
        if (mUriValueCallbacks == null && mUriValueCallbacksAboveL == null) {
            return;
        }

        File temp = new File(PhotoPathThread.getDefaultPath() + "temp.jpg");
        if (temp.exists()) {
            handleCameraData(temp);
        } else {
            handleAlbumData(intent);
        }

        // Clearing both fields after delivery means a callback receives at most one value.
        mUriValueCallbacks = null;
        mUriValueCallbacksAboveL = null;
    }

    private void handleCameraData(File temp) {
        //拍照完成后，temp.jpg就是原图片
        Uri uri = getUriFromFile(activity.getApplicationContext(), temp);
        if (mUriValueCallbacks != null) {
            mUriValueCallbacks.onReceiveValue(uri);
        } else if (mUriValueCallbacksAboveL != null) {
            mUriValueCallbacksAboveL.onReceiveValue(new Uri[]{uri});
        }
    }

    private void handleAlbumData(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (mUriValueCallbacks != null) {
            mUriValueCallbacks.onReceiveValue(uri);
        } else if (mUriValueCallbacksAboveL != null) {
            mUriValueCallbacksAboveL.onReceiveValue(processAlbumDataAboveL(intent));
        }
    }

    private Uri[] processAlbumDataAboveL(Intent intent) {
        if (intent == null) {
            return null;
        }
        // Order of preference is the data string as one Uri, then every ClipData item (three
        // picked images give an array of three), and with neither, null.
        String dataString = intent.getDataString();
        if (!TextUtils.isEmpty(dataString)) {
            return new Uri[]{Uri.parse(dataString)};
        }
        ClipData clipData = intent.getClipData();
        if (clipData != null && clipData.getItemCount() > 0) {
            Uri[] uris = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                uris[i] = item.getUri();
            }
            return uris;
        }
        return null;
    }

    /**
     * 将外部的图片插入到系统图库，避免重复插入同一张图
     *
     * @param context The context.
     * @param img     The image file.
     * @return The image content Uri.
     */
    private Uri getUriFromFile(Context context, File img) {
        String filePath  = img.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        Uri uri = null;

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // Only an existing file is inserted; otherwise uri stays null and the callback
            // receives null or an array holding null.
            if (img.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    public void cancel() {
        // Both callbacks get null so that neither is left waiting, then both are cleared as in
        // handleResult.
        if (mUriValueCallbacksAboveL != null) {
            mUriValueCallbacksAboveL.onReceiveValue(null);
        }
        if (mUriValueCallbacks != null) {
            mUriValueCallbacks.onReceiveValue(null);
        }
        mUriValueCallbacks = null;
        mUriValueCallbacksAboveL = null;
    }

}
