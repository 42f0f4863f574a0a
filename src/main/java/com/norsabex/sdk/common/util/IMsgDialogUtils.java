/*
 * Abstract base for message-prompt dialogs. It exposes fixed string key constants and two
 * operations: requestNotify, which takes a Context, and showMsgDialog. showMsgDialog takes an
 * AbstractActivity, two content strings and an int flag, and returns a boolean.
 */
package com.norsabex.sdk.common.util;

import android.content.Context;

import com.norsabex.sdk.common.base.AbstractActivity;

public abstract class IMsgDialogUtils {
	public static final String OPPO_REQUEST_DIALOG_FLAG="oppo_system_request_dialog";
	public static final String OLD_SHOW_TIME = "msg_old_show_time";
	public static final String OLD_STATUS = "msg_old_permission_status";
	public static final String CARD_MASK_SHOWING = "home_page_card_mask";
	public static final String flight_content = "msg_flight_content";
	public static final String common_content = "msg_common_content";
	public static final String url = "msg_url";
	public static final String ALREADY_COUNT_MSG_DIALOG = "msg_already_msg_dialog_count";
	public static final String VERSION_OLD = "version_old";

	public abstract void requestNotify(final Context context);

	public abstract boolean showMsgDialog(final AbstractActivity context, String flight, String common, int flag);
}
