/*
 * Uploads one photo to a server on a background thread and reports the outcome to a
 * caller-supplied Handler. The constructor builds the request URI once. It starts from the given
 * URL and appends the session, channel, version and client query parameters, then any caller
 * parameters. run() checks storage permission before calling upload(). If permission is missing,
 * it asks for it on the UI thread and uploads on a new thread only after it is granted. upload()
 * POSTs the file or the byte buffer as the raw body. It then sends exactly one of the four message
 * codes below.
 */
package com.norsabex.sdk.common.base.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norsabex.sdk.common.R;
import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.http.APNManager;
import com.norsabex.sdk.common.storage.UmePreferenceData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 上传图片类
 */
public class UploadPhotoTask extends Thread {

	/** 图片上传成功 */
	public static final int UPLOAD_PHOTO_SUCCESS = 1932;
	/** 图片上传失败 */
	public static final int UPLOAD_PHOTO_FAIL = 1933;
	/** uri为null */
	public static final int UPLOAD_PHOTO_FAIL2 = 1934;
	/** 上传异常 */
	public static final int UPLOAD_PHOTO_FAIL3 = 1935;

	/**
	 * The photo source: the file, the buffer, or neither with the three-argument constructor.
	 * upload() prefers the file when both are set.
	 */
	private File photoFile;
	private ByteArrayOutputStream bos;
	private Context context;
	private Handler handler;
	private URI uri;

	/**
	 * The fields are assigned before initURI runs because initURI reads context to fill the rpver
	 * parameter.
	 */
	public UploadPhotoTask(String url, File photoFile, Map<String, String> insurant, Context context, Handler handler) {
		this.photoFile = photoFile;
		this.context = context;
		this.handler = handler;
		uri = initURI(url, insurant);
	}

	public UploadPhotoTask(String url, ByteArrayOutputStream bos, Map<String, String> insurant, Context context, Handler handler) {
		this.bos = bos;
		this.context = context;
		this.handler = handler;
		uri = initURI(url, insurant);
	}

	/**
	 * With no file or buffer, upload() sends the POST with no body.
	 */
	public UploadPhotoTask(String url, Map<String, String> insurant, Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		uri = initURI(url, insurant);
	}

	/**
	 * Returns null if building the URI throws, for example on a null entry value or a string that
	 * is not a valid URI. upload() turns a null uri into UPLOAD_PHOTO_FAIL2. rkey is the current
	 * time in milliseconds, so each task gets a different URI.
	 */
	private URI initURI(String url, Map<String, String> insurant) {
		String channelId = UmePreferenceData.getInstance().getMQCString("channelId", "10000000");

		try {
			StringBuffer urlBa = new StringBuffer(url).append("?rsid=").append(UmeSystem.getInstance().getSid()).append("&rkey=").append(System.currentTimeMillis()).append("&rchannel=").append(channelId).append("&rcver=").append(UmeSystem.getInstance().getVersion()).append("&rpver=").append(context.getString(R.string.pversion)).append("&rcid=").append(UmeSystem.getInstance().getClientId()).append("&rcerttype=0");
			if (insurant != null) {
				Iterator<Entry<String, String>> it = insurant.entrySet().iterator();
				while (it.hasNext()) {
					Entry<String, String> entry = it.next();
					// Only values are percent-encoded; keys are appended as given.
					urlBa.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue()));
				}
			}
			UmeLog.getInstance().debug("UploadPhotoTask", "request_url:" + urlBa.toString());
			return new URI(urlBa.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void upload() {

		try {
			if (uri != null) {
				HttpPost httpPost = new HttpPost(uri);
				if (photoFile != null) {
					// A file has a known length, so it is sent with a Content-Length instead of
					// chunked.
					FileEntity reqEntity = new FileEntity(photoFile, "binary/octet-stream");
					reqEntity.setContentType("binary/octet-stream");
					reqEntity.setChunked(false);
					httpPost.setEntity(reqEntity);
				} else if (bos != null) {
					InputStream is = new ByteArrayInputStream(bos.toByteArray());
					// A length of -1 means unknown, which is why this entity is chunked.
					InputStreamEntity reqEntity = new InputStreamEntity(is, -1);
					reqEntity.setContentType("binary/octet-stream");
					reqEntity.setChunked(true); // Send in multiple parts
					httpPost.setEntity(reqEntity);
				}
				BasicHttpParams httpParams = new BasicHttpParams();
				// 设置连接超时和 Socket 超时
				HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
				// Both the connect and read timeouts are 60 seconds. A timeout throws and is
				// reported as UPLOAD_PHOTO_FAIL3.
				HttpConnectionParams.setSoTimeout(httpParams, 60000);
				APNManager.setProxy(httpParams);
				HttpClient httpClient = new DefaultHttpClient(httpParams);
				try {
				httpClient.execute(httpPost, new ResponseHandler<HttpResponse>() {

					@Override
					public HttpResponse handleResponse(org.apache.http.HttpResponse response) throws IOException {
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							Message msg = handler.obtainMessage(UPLOAD_PHOTO_SUCCESS);
							String rs = EntityUtils.toString(response.getEntity(), "UTF-8");
							Bundle data = new Bundle();
							data.putString("data", rs);
							msg.setData(data);
							msg.sendToTarget();
						} else {
							handler.sendEmptyMessage(UPLOAD_PHOTO_FAIL);
						}
						return response;
					}
				});
				} finally {
					// Releases the client's connections whether execute returns or throws.
					httpClient.getConnectionManager().shutdown();
				}

			} else {
				handler.sendEmptyMessage(UPLOAD_PHOTO_FAIL2);
			}
		} catch (Exception e) {
			// Any exception in building or sending the request ends up here, including one thrown
			// while reading the response body.
			handler.sendEmptyMessage(UPLOAD_PHOTO_FAIL3);
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		if(UmeRxPermissionUtil.hasStoragePermission(context)){
			upload();
		} else {
			// Requesting permission needs an activity, so in this branch the context must be an
			// AbstractActivity, or the cast throws.
			final AbstractActivity act = (AbstractActivity) context;
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UmeRxPermissionUtil.requestStoragePermissions(act, new UmeRxPermissionUtil.StorageCallback() {
						@Override
						public void onSucceed() {
							// onSucceed is reached from the UI-thread request, so the network work
							// is moved onto a new thread. Only onSucceed is overridden here, so
							// nothing is sent to the handler from this code when permission is
							// refused.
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
