/*
 * Decodes an image file into a bitmap sized to the given bounds, rotates it by its EXIF
 * orientation, writes it as JPEG at the given quality to a target path, and returns the bitmap, or
 * null on any failure. A bounds-only decode first reads the source size. A density-scaled full
 * decode follows. If that runs out of memory, a sub-sampled decode plus an explicit rescale is
 * used instead. The static sampleSize and sampling fields carry state between these steps and stay
 * set after the call.
 */
package com.braranor.android.lib.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraUtil {
	private static CameraUtil instance;

	public static float maxWidth = 640;
	public static float maxHeight = 960;
	public static int defaultDensity = 160;
	public static int maxRetries = 5;
	public static int timeoutSeconds = 30;
	public static int batchSize = 5;
	public static int retryDelay = 10;
	public static int cacheSize = 5;

	/** 图片大小的采样率，如：inSampleSize=2，代表1/2大小的图片. */
	private static int sampleSize;

	/**
	 * Reset to false at the start of each compressImage call and set to true only when the
	 * out-of-memory fallback decode ran.
	 */
	public static boolean sampling = false;

	/**
	 * 压缩图片
	 * 
	 * @param srcPath
	 *            原图路径
	 * @param tagPath
	 *            压缩图路径
	 * @param maxWidth
	 *            最大宽度
	 * @param maxHeight
	 *            最大高度
	 * @param quality
	 *            质量
	 */
	public static Bitmap compressImage(String srcPath, String tagPath, float maxWidth, float maxHeight, int quality) {
		Bitmap bitmap = null;
		FileInputStream is = null;
		FileInputStream isLarge = null;
		FileOutputStream out = null;
		sampling = false;
		File largeFile = new File(srcPath);
		try {
			File myCaptureFile = new File(tagPath);
			if (myCaptureFile.exists()) {
				myCaptureFile.delete();
			}
			// 保存图像
			out = new FileOutputStream(myCaptureFile);

			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			// 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
			newOpts.inJustDecodeBounds = true;
			is = new FileInputStream(srcPath);

			BitmapFactory.decodeStream(is, null, newOpts);

			ExifInterface exif = new ExifInterface(srcPath);
			// A file without an orientation tag yields a value that none of the switch cases below
			// match, so no rotation is applied.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_FLIP_VERTICAL);

			// 这里是宽高比，图片原始宽高除以限定宽高
			int wRatio = (int) Math.ceil(newOpts.outWidth / maxWidth);
			int hRatio = (int) Math.ceil(newOpts.outHeight / maxHeight);
			// 取宽高比中较小的一个作为采样率
			int ratio = Math.min(wRatio, hRatio);
			// Only the width ratio gates this, and sampleSize is static, so when wRatio is 1 or
			// less a value left by an earlier call stays in effect.
			if (wRatio > 1) {
				sampleSize = ratio;
			}

			BitmapFactory.Options scaledOpts = new BitmapFactory.Options();
			scaledOpts.inJustDecodeBounds = false;
			// Scaling is turned off only when both source dimensions are strictly below the
			// bounds; the density pair set below then has no effect.
			scaledOpts.inScaled = (newOpts.outWidth < maxWidth && newOpts.outHeight < maxHeight ? false : true);

			if (newOpts.outHeight > newOpts.outWidth) {
				// The density ratio comes from the shorter side: a 1280x1920 portrait image with
				// 640x960 bounds gives inDensity 1280/640*160 = 320 against a target of 160, so it
				// decodes at half size, 640x960.
				scaledOpts.inDensity = (int) (newOpts.outWidth / maxWidth * 160);
			} else {
				scaledOpts.inDensity = (int) (newOpts.outHeight / maxHeight * 160);
			}
			scaledOpts.inTargetDensity = 160;
			// 开始压缩图片
			is.close();
			is = null;
			try {
				// A new stream is opened because the bounds-only pass already read the first one.
				isLarge = new FileInputStream(largeFile);
				bitmap = BitmapFactory.decodeStream(isLarge, null, scaledOpts);
			} catch (OutOfMemoryError e) {
				// 内存不足时改用采样率解码，再缩放到限定宽高
				sampling = true;
				BitmapFactory.Options smallOpts = new BitmapFactory.Options();

				smallOpts.inJustDecodeBounds = false;
				if (ratio > 1) {
					sampleSize = ratio;
				}

				// If sampleSize was never set by any call, inSampleSize is left unset and the
				// image is decoded again at full size.
				if (sampleSize != 0) {
					smallOpts.inSampleSize = sampleSize;
					// Ratios above 4 get one extra step, so a ratio of 5 asks for a 1/6 size
					// decode.
					if (sampleSize > 4) {
						smallOpts.inSampleSize = sampleSize + 1;
					}
				}
				// The stream from the failed decode is closed and reopened so decoding restarts
				// from the start of the file.
				isLarge.close();
				isLarge = new FileInputStream(largeFile);
				Bitmap sampledBitmap = BitmapFactory.decodeStream(isLarge, null, smallOpts);
				// Uses the sampled size that smallOpts reports after decoding. A landscape or
				// square image gets height maxHeight and width aspect times maxWidth, so a
				// 1000x500 sample with 640x960 bounds becomes 1280x960. A portrait image gets
				// width maxWidth and height aspect times maxHeight.
				if (smallOpts.outHeight <= smallOpts.outWidth) {
					bitmap = Bitmap.createScaledBitmap(sampledBitmap,
							(int) ((float) sampledBitmap.getWidth() / sampledBitmap.getHeight() * maxWidth),
							(int) maxHeight, true);
				} else {
					bitmap = Bitmap.createScaledBitmap(sampledBitmap, (int) maxWidth,
							(int) ((float) sampledBitmap.getHeight() / sampledBitmap.getWidth() * maxHeight), true);
				}
				// The sampled bitmap is freed only when scaling produced a separate object, so the
				// bitmap being kept is not recycled.
				if (bitmap != null && !sampledBitmap.equals(bitmap)) {
					sampledBitmap.recycle();
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any other decode exception ends the call with null; the finally block still
				// closes the streams.
				return null;
			}
			// 通过matrix进行旋转
			Matrix matrix = new Matrix();
			// Each rotation builds a new bitmap; any orientation other than 90, 180 or 270 leaves
			// it untouched.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix.setRotate(90);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix.setRotate(180);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix.setRotate(270);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				break;
			default:
				break;
			}
			// The same final bitmap is both written to the target file and returned to the caller.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			out.close();
			return bitmap;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closes whatever is still open on every exit path, including early null returns; is
			// was set to null after its close, so it is not closed a second time.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (isLarge != null) {
				try {
					isLarge.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
