/*
 * Serializable request for share statistics with nine fields that can only be set, because the
 * class has no getters. Each setter stores its argument without checks.
 */
package com.norsabex.sdk.common.base.c2s;

import java.io.Serializable;

/**
 *分享统计上传请求
 */

public class C2sShareStatistics implements Serializable {
    //    详情页id
    private String uid;
//    页面id
    private String pageId;
//    分享渠道 0未分享 1微信 2微信朋友圈 3微博
    private int sharedChannel;
//    分享状态 0微信状态 1微博状态
    private int status;
//    分享来源，推广人手机号
    private String source;
    private String pm;
//    分享规则
    private String ruler;
//    点击对应id
    private String clickId;
    private int sharedWay;


    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public void setRuler(String ruler) {
        this.ruler = ruler;
    }

    /**
     * A channel that is never set stays at 0, which in the field's code list means not shared.
     */
    public void setSharedChannel(int sharedChannel) {
        this.sharedChannel = sharedChannel;
    }

    public void setSharedWay(int sharedWay) {
        this.sharedWay = sharedWay;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Status also defaults to 0 when never set, which is the first value in its code list.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
