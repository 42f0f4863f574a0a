/*
 * Builds a client issue report for the IM connection and posts it through the shared network
 * client. The server's reply goes to the caller's callback.
 */
package com.norsabex.android.msky.lib_im.util;

import android.text.TextUtils;

import com.norsabex.android.msky.lib_im.c2s.C2sClientIssueReport;
import com.norsabex.android.msky.lib_im.s2c.S2cIssueReport;
import com.norsabex.android.umehttp.UmeJsonCallback;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.constant.HttpConstants;

/**
 * im聊天api
 */
public class ChatApi {

    /**
     * 连接数超过限制上报接口
     *
     */
    public static void sendIssueReport(String errorMessage, UmeJsonCallback<S2cIssueReport> callback) {
        C2sClientIssueReport clientIssueReport=new C2sClientIssueReport();
        clientIssueReport.issueCode = "im";
        clientIssueReport.issueTitle = "connect";
        // A null or empty message falls back to a fixed connection-limit text, so the report
        // always carries a detail.
        if (TextUtils.isEmpty(errorMessage)){
            clientIssueReport.issueDetail = "Connected count exceed the limit.";
        } else {
            clientIssueReport.issueDetail = errorMessage;
        }

        // The request is posted without a loading indicator, with the protocol version from
        // HttpConstants.VERSION_PB, and its result is handed to callback.
        UmeNetWork.getInstance()
                .post()
                .pid("1000018")
                .showLoading(false)
                .data(clientIssueReport)
                .version(HttpConstants.VERSION_PB)
                .request(callback);
    }

}
