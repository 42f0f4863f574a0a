/*
 * Shares shareData's text, title and image by MMS. sendMmsTo first writes the image as a JPEG file
 * in the external cache via saveImageToGallery. It then starts a send intent carrying that file
 * URI and the recipient number. A missing image still sends, with a null stream extra.
 */
package com.norsabex.sdk.common.base.umeshare.sms;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.norsabex.sdk.common.base.umeshare.data.ShareData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MmsShareHelper {

	private ShareData shareData;

	public MmsShareHelper(ShareData data) {
		this.shareData = data;
	}

	public void sendMmsTo(String mobile) {

		// A null ShareData makes the call a no-op rather than starting an empty intent.
		if (shareData == null) {
			return;
		}

		String imagePath = saveImageToGallery(shareData.activity, shareData.shareImage);
		Uri imageUri = imagePath == null ? null : Uri.parse(imagePath);

		Uri smsToUri = Uri.parse("smsto:");

		Intent smsIntent = new Intent(Intent.ACTION_SEND, smsToUri);

		smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		smsIntent.putExtra("sms_body", shareData.shareWord);
		smsIntent.putExtra("address", mobile);
		smsIntent.putExtra("subject", shareData.shareTitleStr);
		smsIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		smsIntent.setType("image/*");
		shareData.activity.startActivity(smsIntent);
	}

	/**
	 * 保存图片到本地缓存目录，返回文件的uri字符串
	 */
	public String saveImageToGallery(Context context, Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		// Scales to a width of 720 px, keeping the aspect ratio: a 1080x1920 bitmap gets scale
		// 0.667 and becomes 720x1280, while narrower images are enlarged.
		float scale = 720 / (float) bmp.getWidth();
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

		File appDir = new File(context.getExternalCacheDir().getAbsolutePath());
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		// Millisecond timestamp names keep repeated saves from overwriting one another unless two
		// land in the same millisecond.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return "file://" + file.getAbsolutePath();
	}
}
