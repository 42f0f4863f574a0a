/*
 * Uploads one photo in a background thread, as a file or as in-memory bytes, by HTTP POST to a URL
 * that carries session and client query parameters. The result is reported to a Handler as a
 * message code. The URI is built in the constructor. run checks storage permission first; if it is
 * missing, it asks for it on the UI thread and uploads on a new thread once it is granted. On HTTP
 * 200 the response body is passed in the message bundle under "data".
 */
package com.norsabex.android.msky.business.img;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.braranor.android.lib.common.util.UmeRxPermissionUtil;
import com.norsabex.android.msky.business.R;
import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.http.APNManager;
import com.norsabex.sdk.common.storage.UmePreferenceData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class UploadPhotoTaskForComment extends Thread {

    private Handler handler;
    private Context context;
    private ByteArrayOutputStream bos = null;
    private File photoFile;
    /**
     * Message what values: SUCCESS for status 200, FAIL for any other status, FAIL2 when the URI
     * could not be built, and FAIL3 when an exception is thrown.
     */
    public static final int UPLOAD_PHOTO_SUCCESS = 1932;
    public static final int UPLOAD_PHOTO_FAIL = 1933;
    public static final int UPLOAD_PHOTO_FAIL2 = 1934;
    public static final int UPLOAD_PHOTO_FAIL3 = 1935;
    /**
     * Null when initURI failed; upload then reports UPLOAD_PHOTO_FAIL2.
     */
    private URI uri;

    public UploadPhotoTaskForComment(String url, File photoFile, Map<String, String> params,
                                     Context context, Handler handler) {
        this.photoFile = photoFile;
        this.context = context;
        this.handler = handler;
        // initURI reads context for the protocol version string, so context must be assigned
        // before this call, as it is in all three constructors.
        uri = initURI(url, params);
    }

    public UploadPhotoTaskForComment(String url, ByteArrayOutputStream bos,
                                     Map<String, String> params, Context context, Handler handler) {
        this.bos = bos;
        this.context = context;
        this.handler = handler;
        uri = initURI(url, params);
    }

    /**
     * With neither a file nor bytes, upload sends the POST with no body.
     */
    public UploadPhotoTaskForComment(String url, Map<String, String> params, Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        uri = initURI(url, params);
    }

    /**
     * Appends fixed session, time, channel, version and client parameters, then the caller's
     * pairs. Only values are URL-encoded, and keys are appended as given. Any exception, such as
     * bad URI syntax, is printed and gives null.
     */
    private URI initURI(String url, Map<String, String> params) {
        // Falls back to a fixed default when no channel id is stored.
        String channelIdStr = UmePreferenceData.getInstance().getMQCString("channelId", "10000000");
        try {
            StringBuffer buffer = new StringBuffer(url);
            buffer.append("?rsid=").append(UmeSystem.getInstance().getSid());
            // rkey is the current time in milliseconds, so each instance builds a different URI.
            buffer.append("&rkey=").append(System.currentTimeMillis());
            buffer.append("&rchannel=").append(channelIdStr);
            buffer.append("&rcver=").append(UmeSystem.getInstance().getVersion());
            buffer.append("&rpver=").append(context.getString(R.string.pversion));
            buffer.append("&rcid=").append(UmeSystem.getInstance().getClientId());

            buffer.append("&rcerttype=0");
            // A null map adds no extra parameters. Values use the single-argument
            // URLEncoder.encode, which follows the platform default charset, so "a b" becomes
            // "a+b".
            if (params != null) {
                for (Map.Entry<String, String> kv : params.entrySet()) {
                    buffer.append("&").append(kv.getKey()).append("=")
                            .append(URLEncoder.encode(kv.getValue()));
                }
            }
            // 只记录基础地址，避免会话标识写入日志
            UmeLog.getInstance().debug("UploadPhotoTask",
                    "request_url:" + url);
            return new URI(buffer.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void upload() {
        try {
            if (uri != null) {
                HttpPost httpPost = new HttpPost(uri);
                // A file takes precedence when both sources are set, though no constructor sets
                // both.
                if (photoFile != null) {
                    FileEntity fileEntity = new FileEntity(photoFile, "binary/octet-stream");
                    fileEntity.setContentType("binary/octet-stream");
                    // The file's length is known, so it is sent with a fixed length instead of
                    // chunked.
                    fileEntity.setChunked(false);
                    httpPost.setEntity(fileEntity);
                } else if (bos != null) {
                    ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
                    // Length -1 means unknown, which is why this entity is sent chunked.
                    InputStreamEntity isEntity = new InputStreamEntity(bis, -1);
                    isEntity.setContentType("binary/octet-stream");
                    isEntity.setChunked(true);
                    httpPost.setEntity(isEntity);
                }
                BasicHttpParams httpParameters = new BasicHttpParams();
                // Connect and read timeouts are both 15 seconds, and a timeout ends up in the
                // FAIL3 path.
                int timeoutConnection = 15000;
                int timeoutSocket = 15000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                // 设置APN代理
                APNManager.setProxy(httpParameters);

                // A fresh client per upload; the finally block shuts down its connection manager
                // whether or not the request succeeds.
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        Message msg = handler.obtainMessage(UPLOAD_PHOTO_SUCCESS);
                        // The body is read as UTF-8 before the message is sent, so the handler
                        // receives plain text.
                        String result = EntityUtils.toString(response.getEntity(), "UTF-8");
                        Bundle b = new Bundle();
                        b.putString("data", result);
                        msg.setData(b);
                        msg.sendToTarget();
                    } else {
                        handler.sendEmptyMessage(UPLOAD_PHOTO_FAIL);
                    }
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            } else {
                handler.sendEmptyMessage(UPLOAD_PHOTO_FAIL2);
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(UPLOAD_PHOTO_FAIL3);
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // With permission already granted, the upload runs on this thread.
        if (UmeRxPermissionUtil.hasStoragePermissions(context)) {
            upload();
        } else {
            // The context is cast to AbstractActivity, so this task needs an activity context
            // whenever permission is missing.
            final AbstractActivity act = (AbstractActivity) context;
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UmeRxPermissionUtil.requestStoragePermissions(act, new UmeRxPermissionUtil.StorageCallback() {
                        @Override
                        public void onSucceed() {
                            // The upload starts on a new thread so the network call stays off the
                            // thread that delivers the permission callback.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    upload();
                                }
                            }).start();
                        }
                    });
                }
            });
        }
    }
}
