/*
 * Callback that receives one batch of command message entities.
 */
package com.norsabex.android.msky.lib_im.netty;

import com.norsabex.android.msky.lib_im.proto.IM;

import java.util.List;

public interface OnCommandNoticeListener {
    void onCommandNotice(List<IM.MsgEntity> msgEntityList);
}
