/*
 * Handles taps on vivo push notifications. It reads the page id, parameter string and message id
 * from the notification params and reports the click. It then resolves the page id to an activity
 * class and starts that activity half a second later on a short-lived scheduler. Registration ids
 * are only logged.
 */
package com.braranor.android.lib.common.util.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.braranor.android.lib.common.base.ActivityUtil;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.android.umeutils.PageUtils;
import com.norsabex.sdk.common.config.IUmeSystem;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.router.UmeRouter;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ViVoPushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    // 处理推送通知消息，解析跳转页面后延迟启动
    @Override
    public void onNotificationMessageClicked(final Context context, UPSNotificationMessage message) {
        XlogUtil.logInfoFormat("ViVoPushMessageReceiver", "message content is " + message.getContent(), new Object[0]);
        Map<String, String> extraBundle = message.getParams();
        String pageId = null;
        String msg = null;
        String msgId = null;
        // When params is null, all three values stay null and reportClick still runs with a null
        // id.
        if (extraBundle != null) {
            pageId = extraBundle.get("jumpValue");
            msg = extraBundle.get("pm");
            msgId = extraBundle.get("msgId");
            String formatStr = "page id is " + pageId + "\n params is " + msg + "\n msg id is " + msgId;
            XlogUtil.logInfoFormat("ViVoPushMessageReceiver", formatStr, new Object[0]);
        }

        ActivityUtil.reportClick(msgId);

        try {
            final Intent intent = new Intent();

            // NEW_TASK is required because the start comes from a receiver context, not from an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String className = null;
            UmeSystem.getInstance();
            // With gotoSplashFlag set, the router resolves the page id. Otherwise the app's page
            // map from PageUtils does, and a null map leaves className null.
            if (IUmeSystem.gotoSplashFlag) {
                className = UmeRouter.getInstance().getClassName(pageId);
            } else {
                HashMap<String, String> map = PageUtils.getInstance().getPageMap(UmeSystem.getInstance().getApp());
                if (map != null) {
                    className = map.get(pageId);
                }
            }
            XlogUtil.logInfoFormat("ViVoPushMessageReceiver", "page class name is " + className, new Object[0]);
            // An empty class name, for example from an unknown page id, ends here with a warning
            // and nothing is started.
            if (TextUtils.isEmpty(className)) {
                XlogUtil.logWarn("ViVoPushMessageReceiver", "null class name ");
                return;
            }
            intent.setClassName(context, className);
            // The raw pm string travels on as Parameter, the extra PlayerDetailActivity falls back
            // to when it has no bean.
            intent.putExtra("Parameter", msg);

            // Each tap creates its own scheduler, which runs startActivity 500 ms later. An
            // exception inside that task stays in its future and is not caught by the block below.
            ScheduledExecutorService pool = Executors.newScheduledThreadPool(2);
            pool.schedule(new Callable<Object>() {
                public Object call() {
                    XlogUtil.logDebug("ViVoPushMessageReceiver","开始执行");
                    context.startActivity(intent);
                    XlogUtil.logDebug("ViVoPushMessageReceiver","结束执行");
                    return null;
                }
            }, 500, TimeUnit.MILLISECONDS);
            // The delayed start still runs; the pool's threads end after it.
            pool.shutdown();

        } catch (final Exception e) {
            // Only failures while building the intent or scheduling land here. They are logged and
            // the tap is otherwise dropped.
            UmeLog.getInstance().e("ViVoPushMessageReceiver", e);
        }

    }

    // 获取注册id的回调
    @Override
    public void onReceiveRegId(Context context, String arg1) {
        XlogUtil.logInfoFormat("ViVoPushMessageReceiver", "onReceiveRegId second params is  " + arg1, new Object[0]);
    }
}
