/*
 * Every public logging method funnels into print, which formats the message once, echoes it to
 * logcat and then passes it to writeFile. initLogger sets the static directory, name prefix and
 * callback. writeFile and logFiles read these under the same class lock. Before initLogger, or
 * after a call with enabled false, logDir is null, so no file is written and every upload call
 * reports an empty list. The upload methods pick day files with logFiles and dayOf, then hand them
 * to upload, which reports through the callback.
 */
package com.norsabex.android.msky.lib_xlog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Logging front of the app. Every entry goes to android.util.Log; once initLogger has been called
 * with enabled true, entries are also appended to a day file "<namePrefix>_yyyyMMdd.log" in
 * "<logDir>/xlog". The Mars xlog engine (native, encrypted files) is not used here, so the key and
 * iv are not applied and the size/count limits are not enforced. There is no log server: the
 * upload calls collect the matching day files and report them all as not uploaded through the
 * UploadLogCallBack.
 */
public class XlogUtil {

    /**
     * Tag for this utility's own messages: file write failures and upload notes.
     */
    private static final String TAG = "XlogUtil";

    /**
     * upload calls only onUploadResult, passing the file count as both the total and the failed
     * size.
     */
    public interface UploadLogCallBack {
        void onUploadSucceeded(int size);

        void onUploadResult(int totalSize, int failedSize);
    }

    private static File logDir;
    /**
     * First part of each file name; a null prefix gives "null_yyyyMMdd.log" through string
     * concatenation.
     */
    private static String namePrefix;
    private static UploadLogCallBack uploadCallBack;

    /**
     * Each call replaces all three fields. The xlog directory itself is created later, on the
     * first write.
     */
    public static synchronized void initLogger(Context context, String logPath, long totalFileSize, long fileCountLimit,
                                               boolean enabled, String key, String iv, String logNamePattern,
                                               UploadLogCallBack callBack) {
        logDir = enabled ? new File(logPath, "xlog") : null;
        namePrefix = logNamePattern;
        uploadCallBack = callBack;
    }

    /**
     * Type -1 leaves the "(type)" part out of the file line.
     */
    public static void log(String tag, String msg) {
        print(Log.INFO, tag, -1, msg);
    }

    public static void log(String tag, int type, String msg, Object... args) {
        print(Log.INFO, tag, type, msg, args);
    }

    /**
     * The Throwable goes in as a format argument, so msg passes through String.format; literal
     * keeps "50%" from being read as a pattern, and format ignores the extra argument.
     */
    public static void log(String tag, int type, String msg, Throwable e) {
        print(Log.INFO, tag, type, literal(msg), e);
    }

    public static void write(String tag, int type, String msg) {
        print(Log.INFO, tag, type, msg);
    }

    /**
     * Logs at INFO, like every log, write and format variant here.
     */
    public static void logWithLevel(String tag, int type, String msg, Object... args) {
        print(Log.INFO, tag, type, msg, args);
    }

    public static void logFormat(String tag, int type, String msg, Object... args) {
        print(Log.INFO, tag, type, msg, args);
    }

    public static void logFormat(String tag, String msg, Object... args) {
        print(Log.INFO, tag, -1, msg, args);
    }

    public static void logInfoFormat(String tag, String msg, Object... args) {
        print(Log.INFO, tag, -1, msg, args);
    }

    public static void logWarnFormat(String tag, String msg, Object... args) {
        print(Log.WARN, tag, -1, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        print(Log.INFO, tag, -1, msg, args);
    }

    public static void logInfo(String tag, String msg) {
        print(Log.INFO, tag, -1, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, -1, msg);
    }

    public static void logDebug(String tag, String msg) {
        print(Log.DEBUG, tag, -1, msg);
    }

    public static void logDebugWithThrowable(String tag, String msg, Throwable e) {
        print(Log.DEBUG, tag, -1, literal(msg), e);
    }

    public static void logWarn(String tag, String msg) {
        print(Log.WARN, tag, -1, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, -1, msg);
    }

    public static void logError(String tag, String msg) {
        print(Log.ERROR, tag, -1, msg);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable e) {
        print(Log.ERROR, tag, -1, literal(msg), e);
    }

    public static void logThrowable(String tag, String msg, Throwable e) {
        print(Log.ERROR, tag, -1, literal(msg), e);
    }

    public static void logThrowable(String tag, int type, String msg, Throwable e) {
        print(Log.ERROR, tag, type, literal(msg), e);
    }

    public static void logException(String tag, int type, String msg, Throwable e) {
        print(Log.ERROR, tag, type, literal(msg), e);
    }

    /**
     * A null msg becomes "null". Doubling each % makes the text format back to itself, e.g. "50%"
     * becomes "50%%", which formats to "50%".
     */
    private static String literal(String msg) {
        return String.valueOf(msg).replace("%", "%%");
    }

    /**
     * A trailing Throwable among the arguments is printed with its stack trace; the message is
     * formatted only when arguments are given.
     */
    private static void print(int priority, String tag, int type, String msg, Object... args) {
        String text = String.valueOf(msg);
        // Without arguments the text is not formatted, so a lone % is kept. A pattern that does
        // not fit its arguments throws IllegalFormatException to the caller before anything is
        // logged.
        if (args.length > 0) {
            text = String.format(text, args);
            // Only the last argument is checked; a Throwable in any other position appears only if
            // the pattern prints it.
            if (args[args.length - 1] instanceof Throwable) {
                text = text + '\n' + Log.getStackTraceString((Throwable) args[args.length - 1]);
            }
        }
        // Logcat comes first, so the entry reaches it even when the file write fails.
        Log.println(priority, tag, text);
        writeFile(priority, tag, type, text);
    }

    private static synchronized void writeFile(int priority, String tag, int type, String text) {
        if (logDir == null) {
            return;
        }
        // One Date is used for both the file name and the timestamp, so an entry just before
        // midnight lands in the file of its own day.
        Date now = new Date();
        File file = new File(logDir, namePrefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        // mkdirs recreates a deleted directory. Its result is ignored; a failure shows up as the
        // IOException from FileWriter.
        logDir.mkdirs();
        // Opened in append mode and closed after each line, so every entry is on disk once the
        // call returns.
        try (FileWriter writer = new FileWriter(file, true)) {
            // The char index is the Log priority: DEBUG 3 gives 'D', INFO 4 'I', WARN 5 'W', ERROR
            // 6 'E'. For example, WARN with type 3 writes "HH:mm:ss.SSS W/Tag(3): text".
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + " "
                    + "  VDIWE".charAt(priority) + "/" + tag + (type < 0 ? "" : "(" + type + ")")
                    + ": " + text + "\n");
        } catch (IOException e) {
            // The failure goes to logcat only; callers never see it.
            Log.e(TAG, "write log file", e);
        }
    }

    /**
     * Uploads the day files from beginDate to endDate (any date form with year, month, day digits).
     */
    public static void sendLogFile(String beginDate, String endDate, String token) {
        // Strips non-digits, so a form like yyyy-MM-dd becomes yyyyMMdd. The comparison is on
        // text, so month and day must be two digits to order correctly.
        String begin = beginDate.replaceAll("\\D", "");
        String end = endDate.replaceAll("\\D", "");
        List<File> files = new ArrayList<>();
        for (File file : logFiles(null)) {
            String day = dayOf(file);
            // Both bounds are inclusive.
            if (day.compareTo(begin) >= 0 && day.compareTo(end) <= 0) {
                files.add(file);
            }
        }
        upload(files);
    }

    public static void sendLogFiles(List<String> dates, String token, String logName) {
        List<File> files = new ArrayList<>();
        for (File file : logFiles(logName)) {
            for (String date : dates) {
                // A date listed twice adds the file twice, and the reported count includes the
                // duplicate.
                if (dayOf(file).equals(date.replaceAll("\\D", ""))) {
                    files.add(file);
                }
            }
        }
        upload(files);
    }

    /**
     * Files whose name starts with logName; a null or empty logName takes all files.
     */
    public static void uploadLogs(String token, String logName) {
        upload(logFiles(logName));
    }

    public static void send(String sessionId, String msg) {
        Log.i(TAG, "log upload asked in session " + sessionId + ": " + msg);
        upload(logFiles(null));
    }

    public static void sendTo(List<String> userIds, String sessionId, String msg) {
        Log.i(TAG, "log upload asked for " + userIds + " in session " + sessionId + ": " + msg);
        upload(logFiles(null));
    }

    /**
     * listFiles gives null while the directory does not exist yet, before the first write, and
     * this yields an empty list. Every file in the directory is listed, not only .log files.
     */
    private static synchronized List<File> logFiles(String logName) {
        List<File> files = new ArrayList<>();
        File[] all = logDir == null ? null : logDir.listFiles();
        if (all != null) {
            for (File file : all) {
                // This is a prefix match, so "app" also matches "app2_…".
                if (logName == null || logName.isEmpty() || file.getName().startsWith(logName)) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    /**
     * Returns the text between the last '_' and the last '.', e.g. "app_yyyyMMdd.log" gives
     * "yyyyMMdd". A name without a '.' makes substring throw StringIndexOutOfBoundsException.
     */
    private static String dayOf(File file) {
        String name = file.getName();
        return name.substring(name.lastIndexOf('_') + 1, name.lastIndexOf('.'));
    }

    /**
     * No log server is configured, so none of the files is uploaded.
     */
    private static void upload(List<File> files) {
        Log.w(TAG, "no log server: " + files.size() + " log file(s) not uploaded");
        // The callback is read once into a local, so a concurrent initLogger cannot change it
        // between the null check and the call.
        UploadLogCallBack callBack = uploadCallBack;
        if (callBack != null) {
            // An empty list reports (0, 0).
            callBack.onUploadResult(files.size(), files.size());
        }
    }
}
