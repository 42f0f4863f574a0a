/*
 * Supplies the per-user preference keys for the download list and the success list through a
 * lazily created shared instance; each key changes when the user id changes.
 */
package com.braranor.android.lib.common.video.util;

import com.norsabex.sdk.common.config.UmeSystem;

public class VideoFinishPointUtil {
	private static VideoFinishPointUtil util;
	public static VideoFinishPointUtil instance(){
		if(util==null){
			util=new VideoFinishPointUtil();
		}
		return util;
	}

	public String getVideoDownKey() {
		return UmeSystem.getInstance().getUserid() + "_video_down_history_new";
	}

	public String getVideoDownSuccessKey() {
		return UmeSystem.getInstance().getUserid() + "_video_down_history_success_new";
	}
}
