/*
 * Background thread that turns a picture-picking result Intent into a resized JPEG in the external
 * cache directory and reports its path to a Handler. A result with a Uri is resolved to a file
 * path through MediaStore. A result without one must carry a Bitmap under the extra "data", which
 * is first written to temp.jpg. Either source is resized into temp1.jpg, and that file's absolute
 * path is sent as the message obj. On any failure a toast is shown through the weakly held Context
 * and no message is sent.
 */
package com.norsabex.sdk.weex.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.storage.UmeFiles;
import com.norsabex.sdk.common.storage.UmeStorageManager;
import com.norsabex.sdk.weex.util.WeexCameraUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class PhotoPathThread extends Thread {
    private Intent data;
    private Handler mHandler;
    /**
     * Held weakly so a running thread does not keep a finished Activity alive; get() may return
     * null, and then toasts are skipped.
     */
    private WeakReference<Context> mContext;
    /**构造方法**/
    public PhotoPathThread(Intent data, Context context, Handler handler) {
        this.data = data;
        this.mContext =  new WeakReference<Context>(context);
        this.mHandler = handler;
    }

    @Override
    public void run() {
        // A null Intent is treated like one without data and ends in the error toast below.
        Uri uri = data != null ? data.getData() : null;
        String fullFileName = "";

        if (uri == null) {
            final Bundle bundle = data != null ? data.getExtras() : null;

            if (bundle == null || bundle.get("data") == null) {
                if(mContext != null) {
                    Context context = mContext.get();
                    if(context != null){
                        UmeSystem.getInstance().showToast(context, "选择图像错误");
                    }
                }
                return;
            }
            File tempFile = new File(getDefaultPath() + "temp.jpg");
            fullFileName = (new File(getDefaultPath() + "temp1.jpg")).getAbsolutePath();
            savePhoto((Bitmap) bundle.get("data"));
            // savePhoto deletes temp.jpg when writing fails, so a missing file is treated as a
            // failed save.
            if (!tempFile.exists()) {
                Context context = mContext != null ? mContext.get() : null;
                if (context != null) {
                    UmeSystem.getInstance().showToast(context, "选择图像错误");
                }
                return;
            }
            WeexCameraUtil.resizePicture(tempFile.getAbsolutePath(), fullFileName, 480, 320, 95);
        } else {
            fullFileName = (new File(getDefaultPath() + "temp1.jpg")).getAbsolutePath();
            if(uri2File(uri) != null){
                WeexCameraUtil.resizePicture(uri2File(uri).getAbsolutePath(), fullFileName, 480, 320, 95);
            } else {
                Context context = mContext != null ? mContext.get() : null;
                if (context != null) {
                    UmeSystem.getInstance().showToast(context, "选择图像错误");
                }
                return;
            }
        }
        // The message is only sent when every step above succeeded; obtainMessage binds it to
        // mHandler, so sendToTarget delivers the path on that Handler's thread.
        if (mHandler != null) {
            Message m = mHandler.obtainMessage();
            m.obj = fullFileName;
            m.sendToTarget();
        }
    }

    /*** 拍照时的中转目录（外部缓存目录），内部有一个temp.jpg的文件以作为中转 */
    public static String getDefaultPath() {
        // Callers append file names straight to this string without adding a separator, as in
        // getDefaultPath() + "temp.jpg".
        return UmeStorageManager.getInstance().getDefaultDir(UmeStorageManager.Dir.ExternalCache);
    }

    /**拍照时调用，拍照后把图片保存到中转目录中*/
    private void savePhoto(Bitmap bmp) {
        FileOutputStream fos = null;
        try{
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);

            fos = new FileOutputStream(new File(getDefaultPath() + "temp.jpg"));
            final BufferedOutputStream bis = new BufferedOutputStream(fos);
            bis.write(bos.toByteArray());

            bos.close();
            bis.flush();
            bis.close();
        } catch (Exception e){
            e.printStackTrace();
            // A partly written temp.jpg is removed so run() sees the save as failed.
            new File(getDefaultPath() + "temp.jpg").delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }
    /***根据Uri获取图片文件**/
    @SuppressLint("NewApi")
    private File uri2File(Uri uri) {
        // On API 19 and above the document-id lookup is tried first; any exception it throws,
        // including the one DocumentsContract raises for a Uri that is not a document Uri, falls
        // back to the plain content query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // api >= 19
            try {
                return getFile4UriKITKATUp(uri);
            } catch (Exception ex) {
            }
        }
        return getFile4Uri(uri);
    }
    @SuppressLint("NewApi")
    private File getFile4UriKITKATUp(Uri uri) {
        Cursor c = null;
        try {
            String id;
            String docId = DocumentsContract.getDocumentId(uri);
            // A document id such as "image:42" is split on the colon and the part after it is used
            // as the MediaStore _ID; an id without a colon throws ArrayIndexOutOfBoundsException,
            // which uri2File catches.
            String[] split = docId.split(":");
            id = split[1];
            String col = MediaStore.Images.Media.DATA;
            String sel = MediaStore.Images.Media._ID + "=?";
            c = UmeSystem.getInstance().getApp().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{col}, sel, new String[]{id}, null);
            int colIndex = c.getColumnIndex(col);
            // When no row matches, this returns null without throwing, so there is no fallback and
            // run() shows the error toast.
            if (c.moveToFirst()) {
                String path = c.getString(colIndex);
                return new File(path);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    private File getFile4Uri(Uri uri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualimagecursor = UmeSystem.getInstance().getApp().getContentResolver().query(uri, proj, null, null, null);
            if(actualimagecursor == null){
                return null;
            }
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String picturePath = "";
            if (actualimagecursor.moveToFirst()) {
                picturePath =  actualimagecursor.getString(actual_image_column_index);
            }
            actualimagecursor.close();
            return new File(picturePath);
        } catch (NullPointerException e) {
            String str = "";
            if (mContext != null) {
                Context context = mContext.get();
                if (context != null) {
                    str = UmeFiles.getInstance().getImageAbsolutePath((Activity) context, uri);
                }
            }
            return new File(str);
        }
    }

}
