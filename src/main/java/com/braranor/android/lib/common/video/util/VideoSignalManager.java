/*
 * Holds process-wide static flags for the video download flow: whether the download dialog was
 * shown, a civil flag that starts true, and whether the user stopped the download, plus a fixed
 * tip string.
 */
package com.braranor.android.lib.common.video.util;

public class VideoSignalManager {
	
	private static boolean hasShowDownloadDialog;//是否展示了点击下载弹窗
	private static boolean isCivil = true;
	private static boolean downStopByUser = false;
	public static String IP_OVERSEAS_TIP = "由于版权限制，仅支持中国大陆范围内播放";
	
	public static boolean isHasShowDownloadDialog() {
		return hasShowDownloadDialog;
	}
	
	public static void setHasShowDownloadDialog(boolean hasShown) {
		hasShowDownloadDialog = hasShown;
	}
	
	public static boolean getIsCivil() {
		return isCivil;
	}

	public static void setIsCivil(boolean isCivil) {
		VideoSignalManager.isCivil = isCivil;
	}

	public static boolean isDownStopByUser() {
		return downStopByUser;
	}

	public static void setDownStopByUser(boolean stopDownBynUser) {
		VideoSignalManager.downStopByUser = stopDownBynUser;
	}

	
	
}
