/*
 * Keeps process-wide app state in static fields and exposes it through instance getters and
 * setters: context, client id, terminal identifier, session id, auth status and the user profile.
 * Many setters also copy the value into MMKV, preference storage or the request manager. init must
 * run first. It records the context, screen metrics and a clock baseline, refreshes the stored
 * version code, loads the cuuid and sid through getMskySysInfo, and deserializes the saved
 * UserInfo from the SQLite login record. logout clears the profile, cached preferences and trip
 * data, then blanks the sid and resets auth status, which posts a GoToAuthEvent.
 */
package com.braranor.android.lib.common.config;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.braranor.android.lib.common.constant.ConstValue;
import com.braranor.android.lib.common.data.UserInfo;
import com.braranor.android.lib.common.event.GoToAuthEvent;
import com.braranor.android.lib.common.event.WearEvent;
import com.braranor.android.lib.common.storage.UmeDbHelper;
import com.braranor.android.lib.common.storage.adapter.SqliteUserInfoAdapter;
import com.braranor.android.lib.common.util.DesUtil;
import com.braranor.android.lib.common.util.UmeRxPermissionUtil;
import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.android.umehttp.data.UmeRequestDataManager;
import com.norsabex.android.umeutils.ParseUtils;
import com.norsabex.android.umeutils.ToastUtils;
import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.norsabex.sdk.common.base.util.StatusBarUtil;
import com.norsabex.sdk.common.config.IUmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.UmeRequestManager;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.network.utils.ChannelTool;
import com.norsabex.sdk.common.point.PointUtil;
import com.norsabex.sdk.common.storage.UmeFiles;
import com.norsabex.sdk.common.storage.UmePreferenceData;
import com.norsabex.sdk.common.storage.UmeStorageManager;
import com.norsabex.sdk.common.util.UmeCountlyHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

/**
 * @desc ume system
 */
public class UmeSystem extends IUmeSystem {
    private static String logTag = UmeSystem.class.getSimpleName();
    private static String appVersion = null;
    private static Context appContext;/* 系统所在的context */
    private static String version = "AND_a01_06.63.0118"; /* 版本号 */
    /**
     * Starts at -1, which getClientId treats as unset because any value of 0 or below triggers the
     * fallback lookup.
     */
    private static int clientId = -1; /* 客户端ID */
    /**
     * In-memory copy of the MMKV "authStatus" key; it is only used as the default when that key is
     * absent, and logout sets it back to 0.
     */
    private static int authStatus = 0; /* 登陆状态 */
    private static String cUUID = ""; /* 终端唯一标识 */
    private static String sid = ""; /* 认证信息 */
    private static boolean needColdStart = false; // 是否需要冷启动
    private static XmlResourceParser xmlComponents = null; // 基础协议配置

    private static String code103;
    private static String comeFromClassName;

    public String getCode103() {
        return code103;
    }

    public void setCode103(String code103) {
        UmeSystem.code103 = code103;
    }

    public String getComeFromClassName() {
        return comeFromClassName;
    }

    public void setComeFromClassName(String comeFromClassName) {
        UmeSystem.comeFromClassName = comeFromClassName;
    }

    public int getClientId() {
        // The MMKV value wins and the static field is only its default; a result of 0 or below
        // falls back to the request data manager, so a stored -1 or 0 is replaced by that id.
        int testcId = MMKVWrapper.getInstance().getInt("clientId", clientId);
        if (testcId <= 0) {
            UmeRequestDataManager.getInstance();
            testcId = UmeRequestDataManager.getClientId();
        }
        clientId = testcId;
        return clientId;
    }

    /**
     * Writes the id to MMKV, the static field and the request manager together, so getClientId,
     * which reads MMKV first, returns the same value the network layer uses.
     */
    public void setClientId(int clientId) {
        MMKVWrapper.getInstance().putInt("clientId", clientId);
        UmeSystem.clientId = clientId;
        UmeRequestManager.getInstance().setClientId(clientId);
    }

    public void setProcessingLogout(boolean processingLogout) {
        UmeSystem.processingLogout = processingLogout;
    }

    public boolean isProcessingLogout() {
        return processingLogout;
    }

    public int getAuthStatus() {
        return MMKVWrapper.getInstance().getInt("authStatus", authStatus);
    }

    /**
     * A GoToAuthEvent is posted on every call, even when the status does not change, including the
     * reset to 0 at the end of logout.
     */
    public void setAuthStatus(int authStatus) {
        MMKVWrapper.getInstance().putInt("authStatus", authStatus);
        UmeSystem.authStatus = authStatus;
        EventBusUtils.post(new GoToAuthEvent(authStatus));
    }

    /**
     * 获取系统状态栏高度
     *
     * @return 系统状态栏高度
     */
    public int getStatusBarHeight() {
        // Zero means not yet measured: the height is read once from the app context, so setApp or
        // init must have run. A measured 0 is looked up again on the next call.
        if (statusBarHeight == 0) {
            statusBarHeight = StatusBarUtil.getStatusBarHeight(getApp());
        }
        return statusBarHeight;
    }

    /**
     * 设置系统状态栏的高度
     *
     * @param statusBarHeight 系统状态栏的高度
     */
    public void setStatusBarHeight(int statusBarHeight) {
        UmeSystem.statusBarHeight = statusBarHeight;
    }


    /**
     * Login is judged only by whether the sid fetched fresh through getSid is empty.
     */
    public boolean isNotLogin() {
        boolean isNotLogin = false;
        String sid = getSid();
        if (TextUtils.isEmpty(sid)) {
            isNotLogin = true;
        }
        return isNotLogin;
    }

    /**
     * The request data manager is the primary source. When it has no cuuid, the call marks a first
     * install and reads the key file instead, and a non-empty file value is pushed to the request
     * manager through setcUUID.
     */
    public String getcUUID() {
        UmeRequestDataManager.getInstance();
        String tempCUUID = UmeRequestDataManager.getCuuid();
        if (TextUtils.isEmpty(tempCUUID)) {
            isFirstInstall = true;
            String path = UmeFiles.getInstance().getKeyFilePath();
            String cuimei = UmeFiles.getInstance().readKey(path);
            if (!TextUtils.isEmpty(cuimei)) {
                setcUUID(cuimei);
            }
            tempCUUID = cuimei;
        }
        cUUID = tempCUUID;
        return cUUID;
    }

    public void setcUUID(String cUUID) {
        UmeSystem.cUUID = cUUID;
        UmeRequestManager.getInstance().setCuuid(cUUID);
    }

    /**
     * 判断宿主版本号是否低于208
     */
    public boolean isOldVersion() {
        // A missing or unparsable version code counts as 0 and is therefore old: "207" gives true,
        // while "208" gives false.
        String mq_version = UmePreferenceData.getInstance().getMQCString(
                "APP_VERSION_CODE", "0");
        return ParseUtils.parseInt(mq_version, 0) < 208;
    }

    /**
     * Needs appContext to be set, because it initializes the request data manager with it; init
     * sets appContext before calling this.
     */
    public void getMskySysInfo() {
        String rcuuid = getcUUID();
        UmeLog.getInstance().d(logTag, "rcuuid = " + rcuuid);
        String rsid = null;
        UmeRequestDataManager.init(appContext);
        rsid = UmeRequestDataManager.getSid();
        // The SQLite sid is used only when the request data has none and the stored host version
        // code is below 208; a non-empty value is then pushed through setSid.
        if (TextUtils.isEmpty(rsid) && isOldVersion()) {
            rsid = SqliteUserInfoAdapter.getSid();
            if (!TextUtils.isEmpty(rsid)) {
                setSid(rsid);
            }
        }
        // Reads the cUUID field that getcUUID assigned at the start of this method.
        UmeCountlyHelper.getInstance().addCrashLog("rcuuid:" + cUUID);
        if (!TextUtils.isEmpty(rsid)) {
            // 不把sid本身写入崩溃日志
            UmeCountlyHelper.getInstance().addCrashLog("rsid:***");
        }
    }

    public String getVersion() {
        return version;
    }


    /**
     * Refreshes the static sid field on each call. isSidNull and checkLoginWithPersonal read that
     * field directly, so they reflect the last getSid or setSid call.
     */
    public String getSid() {
        UmeRequestDataManager.getInstance();
        sid = UmeRequestDataManager.getSid();
        return sid;
    }

    /**
     * A null sid is stored as an empty string, so the request manager never receives null.
     */
    public void setSid(String sid) {
        if (sid == null) {
            sid = "";
        }
        UmeSystem.sid = sid;
        UmeRequestManager.getInstance().setSid(sid);
    }

    public boolean isNeedColdStart() {
        return needColdStart;
    }

    public void setNeedColdStart(boolean needColdStart) {
        UmeSystem.needColdStart = needColdStart;
    }

    public boolean isSidNull() {
        return sid == null || sid.length() == 0 ? true : false;
    }

    /**
     * True only after init has set the context and base URL; exitSystem nulls the context, which
     * makes this false again.
     */
    public boolean isLegal() {
        return context != null && base_url != null && base_url.length() >= 3;
    }

    public Context getApp() {
        return appContext;
    }

    public void setApp(Context context) {
        appContext = context;
    }

    /**
     * isLoginActive makes every call after the first return without opening the login screen until
     * the flag is reset elsewhere. A null context falls back to the app context, and NEW_TASK
     * allows starting from a non-activity context.
     */
    public void login(Context context, String errMsg) {
        if (isLoginActive) {
            return;
        }
        isLoginActive = true;
        Intent intent = new Intent();
        if (context == null) {
            context = getApp();
        }
        intent.setClassName(context, "com.norsabex.android.msky.user.login.LoginActivity");
        if (!TextUtils.isEmpty(errMsg)) {
            intent.putExtra("errorMessage", errMsg);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openHomePage(Context context) {
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setClassName(context,
                "com.norsabex.android.msky.homepage.activity.UmeHomeActivity");
        context.startActivity(i);
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * The user id is the sid prefix before "$", parsed as a long: "12345$abc" gives 12345. A sid
     * with no "$" makes substring throw, the exception is caught and the result is 0. Any
     * non-empty sid stores the result under USER_ID, but an empty sid returns 0 without storing
     * anything.
     */
    public long getUserid() {
        String sid = getSid();
        UmeLog.getInstance().debug("socialcard", "sid empty:" + TextUtils.isEmpty(sid));
        if (TextUtils.isEmpty(sid)) {
            return 0;
        }

        long ptimestamp = 0;
        try {
            int index = getSid().indexOf("$");
            String pstr = getSid().substring(0, index);
            ptimestamp = ParseUtils.parseLong(pstr);

        } catch (Exception e) {
            UmeLog.getInstance().debug(logTag, e.getMessage());
        }
        // 保存userId
        UmePreferenceData.getInstance().putMQCString("USER_ID", String.valueOf(ptimestamp));
        return ptimestamp;
    }


    public boolean checkLogin() {
        // Needs userInfo to be non-null (init sets it) and to carry a non-zero updateTime, as well
        // as a non-empty sid.
        boolean order = (userInfo.updateTime != 0 && !TextUtils.isEmpty(getSid()));
        return order;
    }

    public boolean checkLoginWithPersonal() {
        boolean personal = sid != null;
        return personal;
    }

    /**
     * Nulls the fields on the current object before replacing it, so any other holder of the old
     * reference also sees the cleared values.
     */
    public void UserInfoClear() {
        userInfo.idCard = null;
        userInfo.city = null;
        userInfo.bio = null;
        userInfo.avatarUrl = null;
        userInfo.nickname = null;
        userInfo.email = null;
        userInfo.address = null;
        userInfo.sessionId = null;
        userInfo.extras = null;
        userInfo.city = null;
        userInfo.phone = null;

        userInfo.tweets = null;
        userInfo.latestTweet = null;
        userInfo.pinnedTweet = null;
        userInfo.featuredTweet = null;
        userInfo.tags = null;

        userInfo.userId = 0;
        userInfo.updateTime = 0;
        userInfo.tripStat = null;
        userInfo = new UserInfo();
    }


    /**
     * The profile, notifications, trip database, preferences and SQLite user are cleared first,
     * and the sid and auth status are reset last, so the GoToAuthEvent is posted after local state
     * is already gone.
     */
    public void logout() {
        UmeLog.getInstance().i("SKY", "-----------------> logout");

        // remark is not among the fields UserInfoClear nulls, so it is cleared on the old object
        // here.
        userInfo.remark = null;
        UserInfoClear();

        // Notifications are cancelled only when a current activity is available to obtain the
        // service.
        if (currentActivity != null) {
            NotificationManager notificationManager = (NotificationManager) currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }

        // 清空行程数据
        UmeDbHelper.clearTripListData();
        // 历史行程 清空时间戳
        UmePreferenceData.getInstance().putMQLong("HistoryTravelTimeStamp", 0l);
        // logined_phonenumber 需要清空;
        UmePreferenceData.getInstance().putMQCString("logined_phonenumber", null);
        UmePreferenceData.getInstance().putMQCString("logined_name", null);
        UmePreferenceData.getInstance().putMQCString("current_mobile", null);
        UmePreferenceData.getInstance().putMQCString("HisTravelNeedFlag", null);
        UmePreferenceData.getInstance().putMQCString("HisTravelNeedCompleteFlag", null);
        UmePreferenceData.getInstance().putMQCBoolean("RadarP", false);

        // 社区判定 需要清空所有状态
        UmePreferenceData.getInstance().putMQCBoolean("islogcommunity", false);

        UmePreferenceData.getInstance().putMQCBoolean("UserPointsActivity", false);

        // 虚拟身份切换初始化
        UmePreferenceData.getInstance().putMQCString("virtualIdentitySwitch", "false");

        // 清空头像信息
        UmePreferenceData.getInstance().putMQCString("HEAD_PHOTO_KEY", "");
        UmePreferenceData.getInstance().putMQCString("HEAD_PHOTO_URL", "");
        UmePreferenceData.getInstance().putMQCString("maxModifyTimeStamp", "");
        UmePreferenceData.getInstance().putMQCString("latestFlightTimeStamp", "");
        UmePreferenceData.getInstance().putMQCBoolean("is_show_eid_entrance", false);

        // 清空行程列表和酒店列表 缓存
        UmePreferenceData.getInstance().putMQCString("TRIPLIST_FIRSTPAGE_CACHE", null);
        UmePreferenceData.getInstance().putMQCString("HOTELLIST_FIRSTPAGE_CACHE", null);
        UmePreferenceData.getInstance().putMQCString("current_trip", "");

        UmePreferenceData.getInstance().putMQLong("time_to_locate_failed", 0);
        UmePreferenceData.getInstance().putInt("time_to_locate_failed_version", 0);
        UmePreferenceData.getInstance().putInt("time_to_locate_failed_times", 0);
        UmePreferenceData.getInstance().putMQCString("WEEX_SESSION_PARAMS", "");
        UmePreferenceData.getInstance().putMQCString("H5_SESSION_PARAMS", "");

        SqliteUserInfoAdapter.deactivateUser();

        EventBusUtils.post(new WearEvent("event://login", ""));

        // Runs while the sid can still be read, so USER_ID is rewritten from it before setSid("")
        // blanks the static field and the request manager's copy.
        getUserid();
        getSid();
        setSid("");
        setAuthStatus(0);
    }


    /**
     * Runs init only when no profile is loaded, so repeated calls keep the existing userInfo.
     */
    public void globalUserInfoInit(Context context) {
        if (userInfo == null) {
            init(context, false);
        }
    }

    @Override
    public void init(Context context, boolean isRestart) {
        UmeSystem.context = context;
        appContext = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        isRun = true;
        String packageName = context.getPackageName();
        // Wall time and monotonic time are captured together; currentTimeMillis later adds the
        // nanos elapsed since this pair to the millis.
        sBaseMillis = System.currentTimeMillis();
        sBaseNanos = System.nanoTime();
        UmeLog.getInstance().i("PointUtil", "baseMillis=" + sBaseMillis + "; baseNano=" + sBaseNanos);
        // The paid flag is set to true only for this one package name outside the channel checked
        // by isGoogleChannel. It is never set back to false here.
        if (packageName.equals("com.norsabex.android.msky.huawei") && !isGoogleChannel())
            UmePreferenceData.getInstance().putMQCBoolean("isPaidVersion", true);
        ConstValue.initPaths(context);
        // The external storage directory is created only when storage permission is already
        // granted; otherwise this step is skipped.
        if (UmeRxPermissionUtil.hasStoragePermissions(context)) {
            File file = new File(UmeStorageManager.getInstance().getExternalStorageDir("NorsaBex"));
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        context.getResources();
        base_url = HttpConstants.BASE_URL;
        base_url_community = HttpConstants.BASE_URL_COMMUNITY;
        base_url_high_cost = HttpConstants.BASE_URL_HIGH_COST;
        base_url_event = HttpConstants.BASE_URL_EVENT;

        PackageInfo packageInfo;
        try {
            // The version code is written only when it is missing or has changed, and isOldVersion
            // reads this key. On failure the exception is logged and appVersion stays null.
            packageInfo = context.getPackageManager().getPackageInfo(
                    packageName,
                    PackageManager.GET_CONFIGURATIONS);
            appVersion = packageInfo.versionName;
            String versionCode = "" + packageInfo.versionCode;
            String mqVersionCode = UmePreferenceData.getInstance().getMQCString(
                    "APP_VERSION_CODE", "");
            if (TextUtils.isEmpty(mqVersionCode) || !versionCode.equals(mqVersionCode)) {
                UmePreferenceData.getInstance().putMQCString("APP_VERSION_CODE", versionCode);
            }
        } catch (Exception e) {
            UmeLog.getInstance().e(logTag, e);
        }

        // Must follow the appContext assignment above, because getMskySysInfo initializes the
        // request data manager with it.
        getMskySysInfo();
        Bundle data = SqliteUserInfoAdapter.getLoginInfo();
        // A fresh UserInfo ensures userInfo is non-null even when there are no saved bytes or
        // deserialization fails.
        userInfo = new UserInfo();

        ByteArrayInputStream byteArrayInputStream;
        ObjectInputStream objectInputputStream = null;
        // The saved profile is restored with Java deserialization. If it fails, the error is
        // logged and the empty instance stays, and both streams are closed in finally.
        if (data.getByteArray("cont_data") != null) {
            byteArrayInputStream = new ByteArrayInputStream(data.getByteArray("cont_data"));
            try {
                objectInputputStream = new ObjectInputStream(byteArrayInputStream);
                userInfo = (UserInfo) objectInputputStream.readObject();
            } catch (StreamCorruptedException e) {
                UmeLog.getInstance().error("Systeminit.init", e.toString());
            } catch (IOException e) {
                UmeLog.getInstance().error("Systeminit.init", e.toString());
            } catch (ClassNotFoundException e) {
                UmeLog.getInstance().error("Systeminit.init", e.toString());
            } finally {
                try {
                    if (objectInputputStream != null) {
                        objectInputputStream.close();
                    }
                    byteArrayInputStream.close();
                } catch (Exception e) {
                    UmeLog.getInstance().error("Systeminit.init", e.getMessage());
                }
            }
            // The userId from deserialization is overwritten with the bundle's ptimestamp whenever
            // saved bytes exist.
            userInfo.userId = data.getLong("ptimestamp");
        }
        // The logged-in flag is a boolean preference keyed by the profile's nickname and defaults
        // to false.
        userInfo.loggedIn = UmePreferenceData.getInstance().getMQCBoolean(userInfo.nickname, false);
    }

    /**
     * 拨打电话
     *
     * @param number
     * @param con
     * @return true for call
     */
    public boolean call(String number, Context con) {
        // ACTION_CALL needs the call permission and a matching handler; any exception from
        // starting it is logged and the method returns false.
        boolean opt = true;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            con.startActivity(intent);
        } catch (Exception e) {
            opt = false;
            UmeLog.getInstance().error("SystemFunction.call", e.toString());
        }
        return opt;
    }

    public void showToast(String toastMsg) {
        if (TextUtils.isEmpty(toastMsg)) {
            return;
        }
        ToastUtils.showLong(toastMsg);
    }

    public void showShortToast(String toastMsg) {
        if (TextUtils.isEmpty(toastMsg)) {
            return;
        }
        ToastUtils.showShort(toastMsg);
    }

    /**
     * Clears the current activity, run flag and context; isLegal returns false afterwards.
     */
    public void exitSystem() {
        try {
            currentActivity = null;
            isRun = false;
            context = null;
        } catch (Exception ignore) {
        }
    }

    public void showToast(Context context, String toastMsg) {
        if (context == null) {
            context = getApp();
        }
        ToastUtils.showShort(toastMsg);
    }

    public void showLongToast(Context context, String toastMsg) {
        if (context == null) {
            context = getApp();
        }
        ToastUtils.showLong(toastMsg);
    }

    /**
     * An empty dSid returns pSid unchanged, even if it is empty. Otherwise an empty pSid is
     * replaced by a random id before both are concatenated.
     */
    public String getSid(String pSid, String dSid) {
        if (TextUtils.isEmpty(dSid))
            return pSid;
        pSid = TextUtils.isEmpty(pSid) ? DesUtil.newRandomId() : pSid;
        return DesUtil.concat(pSid, dSid);
    }


    /**
     * The result is a 5-character prefix, then uaaTid left-padded with zeros to 7 characters, then
     * uapTid. For example, tid=1234567, uaaTid="42" and uapTid=9 give "12345"+"0000042"+"9" =
     * "1234500000429". uaaTid must be non-null, and one longer than 7 characters is kept whole.
     */
    public String generateTransactionID(long tid, String uaaTid, long uapTid) {
        // 生成交易流水号
        String tidPrefix = "00000";
        // A tid of 0 or below, or one with fewer than 5 digits, such as 1234, gives the prefix
        // "00000".
        if (tid > 0) {
            tidPrefix = Long.toString(tid);
            if (tidPrefix.length() >= 5) {
                tidPrefix = tidPrefix.substring(0, 5);
            } else {
                tidPrefix = "00000";
            }
        }
        StringBuilder paddedUaaTid = new StringBuilder();
        int len = uaaTid.length();
        for (int i = 0; i < 7 - len; i++) {
            paddedUaaTid.append("0");
        }
        paddedUaaTid.append(uaaTid);
        return tidPrefix + paddedUaaTid + uapTid;
    }

    public String getKey(int keyFlag, Context context, String... param) {
        for (int i = 0; i < param.length; i++) {
            if (param[i] == null) {
                return "";
            }
        }
        return "";
    }

    /**
     * 谷歌渠道也是免费版
     *
     * @param context
     * @return
     */
    public boolean isPaid(Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        return packageName.equals("com.norsabex.android.msky.huawei");

    }

    /**
     * 谷歌渠道检测函数
     *
     * @return
     */
    public boolean isGoogleChannel() {
        // True only when ChannelTool reports exactly this channel id.
        return "10000022".equals(ChannelTool.getChannelId());
    }

    //上传Trace Log到countly
    private static boolean traceLogUploaded = false;

    /**
     * Sends a marker exception to Countly when the trace-log preference is on. The point is
     * recorded and the preference is turned off only when the MMKV wrapper is available; otherwise
     * the preference stays on and the next call sends again.
     */
    public void uploadTraceLog() {
        MMKVWrapper mmkv = PointUtil.getNeedMMKVWrapperInstance();
        if (!traceLogUploaded && UmePreferenceData.getInstance().getTraceLog()) {
            UmeLog.getInstance().i("TraceLog", "Upload TraceLog");
            UmeCountlyHelper.getInstance().logException(new Exception("TraceLog"));
            if (mmkv != null) {
                PointUtil.record("9");
                UmePreferenceData.getInstance().disableTraceLog();
            }
        }
    }

    public void virtualLogin(String ptimestamp, String token) {
    }

    /**
     * Shared profile that stays null until init; logout replaces it with an empty instance.
     */
    public static UserInfo userInfo;
    private static Intent externalIntent;

    private static long sBaseMillis; // 基准时间
    private static long sBaseNanos; // 与sBaseMillis对应的相对时间 基准时间

    /**
     * Stores the intent as given in a static field, where getExternalIntent returns it.
     */
    public void setIntent(Intent intent) {
        externalIntent = intent;
    }

    public Intent getExternalIntent() {
        return externalIntent;
    }

    @Override
    public void setVersion(String ver) {
        version = ver;
    }

    @Override
    public XmlResourceParser getXmlComponents() {
        return xmlComponents;
    }

    @Override
    public void setXmlComponents(XmlResourceParser xmlComponents) {
        UmeSystem.xmlComponents = xmlComponents;
    }

    /**
     * 启动服务，失败时在 Android O 及以上改用前台服务启动
     */
    public void startService(Context context, Intent intent) {
        // If a plain start throws, Android O and above retry as a foreground service, for example
        // when background starts are restricted. Below O the failure is only logged.
        try {
            context.startService(intent);
        } catch (Exception e) {
            UmeLog.getInstance().e(e);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startForegroundService(intent);
                } catch (Exception e1) {
                    UmeLog.getInstance().upload("Failed to startService", e1);
                }
            }
        }
    }

    /**
     * Encapsulation OS system time function.
     */
    public long currentTimeMillis() {
        // Adds the monotonic time elapsed since init to the baseline wall time, so later
        // wall-clock changes do not affect the result. For example, a base of 1000000 ms plus
        // 2.5e9 ns elapsed gives 1002500. Before init both baselines are 0, and the result is just
        // nanoTime in milliseconds.
        long nanos = System.nanoTime();
        long currentMillis = System.currentTimeMillis();
        long interval = (long) ((nanos - sBaseNanos) / 1E6);
        long adjustTime = sBaseMillis + interval;
        // Logs the difference between the adjusted time and the wall clock; the returned value
        // does not depend on it.
        UmeLog.getInstance().i("PointUtil", "currentTimeMillis=" + (adjustTime - currentMillis));
        return adjustTime;
    }
}
