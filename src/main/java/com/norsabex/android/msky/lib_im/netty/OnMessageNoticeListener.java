/*
 * Callback that receives one batch of message entities per notice.
 */
package com.norsabex.android.msky.lib_im.netty;

import com.norsabex.android.msky.lib_im.proto.IM;

import java.util.List;

public interface OnMessageNoticeListener {
    void onMessageNotice(List<IM.MsgEntity> msgEntityList);
}
