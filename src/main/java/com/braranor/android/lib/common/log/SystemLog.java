/*
 * Logger that writes through XlogUtil under the fixed tag "SKY", folding each caller's tag into
 * the message text, and sends filtered error reports to an analytics helper. init must run first:
 * it sets up the log files, the key and IV from UmeSe, and an upload callback that reports results
 * only in the main process. The shared uploadingFromCommand flag is set by command uploads and
 * read on the UI thread. It decides whether that callback shows a toast.
 */
package com.braranor.android.lib.common.log;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.braranor.android.lib.common.util.AppUtils;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.android.umehttp.security.UmeSe;
import com.norsabex.android.umeutils.ActivityUtils;
import com.norsabex.android.umeutils.ToastUtils;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.IUmeLog;
import com.norsabex.sdk.common.storage.UmeStorageManager;
import com.norsabex.sdk.common.util.UmeCountlyHelper;
import com.norsabex.sdk.common.util.UmeSysProgress;

import java.util.List;

/**
 * 系统日志 相关操作：
 * 写入本地文件；
 * 上报错误信息。
 */
public class SystemLog implements IUmeLog {

    /**
     * Outer tag for every entry written by i, debug and error. The caller's own tag is embedded in
     * the message.
     */
    static String tag = "SKY";

    /**
     * Passed to XlogUtil as the total log size limit, alongside fileCountLimit as the file count
     * limit.
     */
    private static long fileSizeLimit = 10;

    private static long fileCountLimit = 20;

    //标记从命令触发上传日志文件事件，如果是该事件，上传时不吐司
    static volatile boolean uploadingFromCommand = false;

    public SystemLog() {
        super();
    }

    @Override
    public IUmeLog init(Context context) {

        // Copied from fileSizeLimit. Because getEnabled here returns false, the logger is set up
        // with logging disabled.
        long totalFileSize = fileSizeLimit;
        boolean enabled = getEnabled();
        // With a null context nothing is configured, but the instance is still returned for
        // chaining.
        if (context != null) {
            String logNamePattern;
            // One specific package name selects the "AppPro" log name pattern. Every other package
            // uses "AppFree".
            if ("com.norsabex.android.msky.huawei".equals(context.getPackageName())) {
                logNamePattern = "AppPro";
            } else {
                logNamePattern = "AppFree";
            }
            XlogUtil.initLogger(
                    context,
                    UmeStorageManager.getInstance().getInternalFileDir(context),
                    totalFileSize,
                    fileCountLimit,
                    enabled,
                    UmeSe.getKey(),
                    UmeSe.getIv(),
                    logNamePattern,
                    new XlogUtil.UploadLogCallBack() {
                        @Override
                        public void onUploadSucceeded(int size) {
                            if (context != null) {
                                // 只有主进程才弹出上传结果提示
                                boolean mainProcess = context.getPackageName() != null
                                        && context.getPackageName().equals(AppUtils.getCurrentProcessName(context));
                                if (mainProcess) {
                                    Activity actitiy = ActivityUtils.getTopActivity();
                                    if (actitiy != null) {
                                        // Posted to the top activity's UI thread because closing
                                        // the progress dialog and showing a toast are UI work.
                                        actitiy.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UmeSysProgress.getInstance().closeProgress();
                                                // A command-triggered upload suppresses one result
                                                // toast. Clearing the flag here makes later uploads
                                                // toast again.
                                                if (uploadingFromCommand) {
                                                    // Inside the anonymous class, i and tag resolve to
                                                    // this SystemLog's i method and the static "SKY"
                                                    // tag.
                                                    i(tag, "upload log file from command,no toast");
                                                    uploadingFromCommand = false;
                                                } else {
                                                    ToastUtils.showToast("日志上传成功！");
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    i(tag, "remote process success");
                                }
                            }
                            i(tag, "size is " + size);
                        }

                        @Override
                        public void onUploadResult(int totalSize, int failedSize) {
                            if (context != null) {
                                // 只有主进程才弹出上传结果提示
                                boolean mainProcess = context.getPackageName() != null
                                        && context.getPackageName().equals(AppUtils.getCurrentProcessName(context));
                                if (mainProcess) {
                                    Activity actitiy = ActivityUtils.getTopActivity();
                                    if (actitiy != null) {
                                        actitiy.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UmeSysProgress.getInstance().closeProgress();
                                                if (uploadingFromCommand) {
                                                    i(tag, "upload log file from command,no toast");
                                                    uploadingFromCommand = false;
                                                } else {
                                                    ToastUtils.showToast("日志上传失败，请重试！");
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    i(tag, "remote process failed");
                                }
                            }
                            i(tag, "totalSize is " + totalSize + " failedSize is " + failedSize);
                        }
                    }
            );
        }
        return this;
    }

    @Override
    public void i(String tag, String message) {
        // Example: i("Net", "ok") writes "------>Net<==>ok" at info level under tag "SKY".
        XlogUtil.logInfoFormat(SystemLog.tag, "------>" + tag + "<==>" + message);
    }

    @Override
    public void d(String tag, String message) {
        debug(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        // Unlike i and debug, the caller's tag and message go straight through without the "SKY"
        // wrapper.
        XlogUtil.logWarnFormat(tag, message);
    }


    @Override
    public void e(String tag, Throwable e) {
        error(tag, e);
    }

    @Override
    public void e(String tag, String msg) {
        error(tag, msg);
    }

    @Override
    public void debug(String tag, String message) {
        if (message == null) {
            message = "null";
        }
        // Example: debug("Db", 5), through the int overload, writes "------>Db<==>5" at debug
        // level under "SKY".
        XlogUtil.logDebug(SystemLog.tag, "------>" + tag + "<==>" + message);
    }

    @Override
    public void debug(String tag, int value) {
        debug(tag, String.valueOf(value));
    }

    @Override
    public void debug(String tag, boolean value) {
        debug(tag, String.valueOf(value));
    }

    @Override
    public void debug(String tag, long value) {
        debug(tag, String.valueOf(value));
    }

    @Override
    public void error(String tag, String message, Throwable e) {
        if (message == null) {
            message = "null";
        }
        // Without a throwable the entry is written at warn level; with one, at debug level with
        // the throwable attached. Example: error("Db", 7) writes the warning "----->Db<==>ERROR:7"
        // under "SKY".
        if (e == null) {
            XlogUtil.logWarn(SystemLog.tag, "----->" + tag + "<==>" + "ERROR:" + message);
        } else {
            XlogUtil.logDebugWithThrowable(SystemLog.tag, "----->" + tag + "<==>" + "ERROR:" + message, e);
        }
    }

    @Override
    public void error(String tag, Throwable e) {
        error(tag, "", e);
    }

    @Override
    public void error(String tag, String message) {
        error(tag, message, null);
    }

    @Override
    public void error(String tag, int value) {
        error(tag, String.valueOf(value), null);
    }

    @Override
    public void error(String tag, boolean value) {
        error(tag, String.valueOf(value), null);
    }

    @Override
    public void error(String tag, long value) {
        error(tag, String.valueOf(value), null);
    }

    @Override
    public void recordErrorEvent(String errorinfo) {
        // Records an event tagged "LogicError" with the given text and the id returned by
        // UmeSystem's getcUUID.
        UmeCountlyHelper.getInstance().recordEventWithTag("LogicError", errorinfo, UmeSystem.getInstance().getcUUID());
    }

    @Override
    public void upload(String message, Exception exceptionstr) {
        // An empty message, a null one, or the literal text "null" in any case is dropped before
        // anything is reported.
        if (!TextUtils.isEmpty(message) && !message.equalsIgnoreCase("null")) {
            //过滤无用的错误信息
            if (!Character.isDigit(message.charAt(0))) {
                String msg = message.toLowerCase();
                //过滤网络异常
                String[] filters = new String[]{"<html", "<script", "\"HystrixThreadPool\"", "<?xml", "<!DOCTYPE HTML", "<HTML", "fulfilled (403)"};
                for (String filter : filters) {
                    // Filters are lowercased too, so matching ignores case. A message containing
                    // "<!doctype html" matches the "<!DOCTYPE HTML" entry and returns without
                    // reporting.
                    if (msg.contains(filter.toLowerCase())) {
                        return;
                    }
                }
                // The report joins both parts with a colon. Message "Load failed" with exception
                // text "timeout" becomes "Load failed:timeout"; a null exception gives "Load
                // failed:" and no cause.
                String localstr = exceptionstr == null ? "" : exceptionstr.getMessage();
                UmeCountlyHelper.getInstance().logException(new UmeException(message + ":" + localstr, exceptionstr));
            }
        }
    }

    @Override
    public void uploadLoganByCommand(String beginDate, String endDate, String token) {
        // The flag is set before sending, so the upload callback suppresses its toast whenever it
        // fires.
        uploadingFromCommand = true;
        XlogUtil.sendLogFile(beginDate, endDate, token);
    }

    @Override
    public void uploadLogan(List<String> date, String token, String logName) {
        XlogUtil.sendLogFiles(date, token, logName);
    }

    @Override
    public void uploadLoganAll(String token, String logName) {
        // Clears any pending command flag so this upload shows its result toast.
        uploadingFromCommand = false;
        XlogUtil.uploadLogs(token, logName);
    }

    @Override
    public void e(Exception exceptionstr) {
        // Logs under the "SKY" tag through error(tag, "", e).
        e(tag, exceptionstr);
    }


    @Override
    public boolean getEnabled() {
        // Fixed at false; init passes this value to XlogUtil as the enabled setting.
        return false;
    }


}
