/*
 * Static helpers around the signed-in user: they open the login, registration and account-list
 * screens by class name, store message-notification settings in default SharedPreferences, resolve
 * the stored login name and sync login identifiers into MMKV. They also run a virtual-identity
 * check. isHaveVirtualIdentity reads a cached flag and otherwise calls userInfoInitService, whose
 * server reply updates that flag and then either runs the caller's VirtualIdentityCallBack or
 * shows showVirtualIdentitySwitchDialog. The dialog path never calls the caller's callback, so
 * that callback runs only when the flag or the server reports a non-zero user type.
 */
package com.norsabex.android.msky.business;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.android.lib.common.data.share.data.Twitterdata;
import com.braranor.android.lib.common.s2c.S2cUserinfo;
import com.braranor.android.lib.common.s2c.S2cUserinfoTwitterSub;
import com.braranor.android.lib.common.s2c.S2cUserinfoinit;
import com.braranor.android.lib.common.storage.adapter.SqliteUserInfoAdapter;
import com.braranor.android.lib.common.util.DesUtilTool;
import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.android.umehttp.UmeJsonCallback;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.constant.ConstNet;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.storage.UmePreferenceData;
import com.norsabex.sdk.common.util.UmeCountlyHelper;
import com.norsabex.sdk.common.util.UmeDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; every member is static.
 */
public class User {

    public static String refreshTrip = "action.refresh.trip";// 刷新航班列表

    /**
     * 用户未注册
     */
    public static final int STATUS_NOT_REGISTER = 0;
    /**
     * 用户未登陆
     */
    public static final int STATUS_NOT_LOGIN = 1;
    /**
     * 用户未认证
     */
    public static final int STATUS_NOT_AUTH = 2;
    /**
     * 用户认证中
     */
    public static final int STATUS_AUTHING = 3;
    /**
     * 用户认证完毕
     */
    public static final int STATUS_OK = 4;
    /**
     * 用户数据出错
     */
    public static final int STATUS_ERROR = 5;

    public static final int TYPE_FFC = 1;
    public static final int TYPE_FFH = 2;
    public static final int TYPE_CEBBANK = 3;

    /**
     * 缓存手机号
     */
    public static String LOGIN_PHONE = "login_phone";
    /**
     * 缓存用户名
     */
    public static String NORSABEX_lOGIN_USER_NAME = "lOGIN_USER_NAME";
    /**
     * 缓存头像地址
     */
    public static String HEAD_IMG_SMALL = "head_img_small";

    /**
     * 登录
     */
    public static void login(Context mContext) {

        // The activity is addressed by a fully qualified class name string, so renaming or moving
        // it is not caught at compile time. No FLAG_ACTIVITY_NEW_TASK is set, so callers need an
        // Activity context.
        Intent intent = new Intent();
        intent.setClassName(mContext, "com.norsabex.android.msky.user.login.LoginActivity");
        mContext.startActivity(intent);
    }

    /**
     * 注册
     */
    public static void register(Context mContext) {
        Intent intent = new Intent();
        // The isRegister extra is the only difference from login(); the same login screen is
        // opened.
        intent.putExtra("isRegister", true);
        intent.setClassName(mContext, "com.norsabex.android.msky.user.login.LoginActivity");
        mContext.startActivity(intent);
    }

    /**
     * 账户列表
     */
    public static void openAccountList(Context mContext) {
        Intent intent = new Intent();
        intent.setClassName(mContext, "com.norsabex.android.msky.user.account.AccountListActivity");
        mContext.startActivity(intent);
    }

    /**
     * 帐户列表
     */
    public static void openAccountList(Context mContext, int authStatus) {
        Intent intent = new Intent();
        // Opens the same screen as the one-argument overload and passes the caller's authStatus as
        // an extra.
        intent.putExtra("authStatus", authStatus);
        intent.setClassName(mContext, "com.norsabex.android.msky.user.account.AccountListActivity");
        mContext.startActivity(intent);
    }

    /**
     * 是否接收
     */
    public static void setMsgSwitch(Context mContext, boolean b) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("msg_switch", b);
        // commit() writes synchronously and its boolean result is ignored; the other setters below
        // do the same.
        editor.commit();
    }

    /**
     * 是否通知勿扰
     */
    public static void setMsgNotDisturbSwitch(Context mContext, boolean b) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("msg_not_disturb", b);
        editor.commit();
    }

    /**
     * 是否接收消息通知
     */
    public static void setMsgNoticeLevel(Context mContext, int level) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("msg_notice_level", level);
        editor.commit();
    }

    /**
     * 类型
     */
    public static int isMsgNoticeLevelSwitch(Context mContext) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Defaults to 2 when the level was never set, which matches the fallback saveUserinfo
        // applies to unknown levels.
        return sp.getInt("msg_notice_level", 2);
    }

    /**
     * 存数据
     */
    public static void saveUserinfo(Context mContext, S2cUserinfo s2cUserinfo) {
        if (s2cUserinfo != null) {
            // Maps server flags to local switches. msgSwitch 1 stores true and any other value
            // stores false, while notDisturb 0 stores true and any other value stores false.
            // Notice levels 1, 2 and 3 are kept, and anything else, such as 0 or 7, becomes 2.
            setMsgSwitch(mContext, s2cUserinfo.msgSwitch == 1);
            setMsgNotDisturbSwitch(mContext, s2cUserinfo.notDisturb == 0);
            //消息通知
            User.setMsgNoticeLevel(mContext, s2cUserinfo.noticeLevel == 1 ? 1 : s2cUserinfo.noticeLevel == 2 ? 2 :
                    s2cUserinfo.noticeLevel == 3 ? 3 : 2);
            // Each server entry is copied field by field into a Twitterdata at the same index.
            S2cUserinfoTwitterSub[] twitterdataArray = s2cUserinfo.twitters;
            if (twitterdataArray != null && twitterdataArray.length > 0) {

                int listSize = twitterdataArray.length;
                List<Twitterdata> twitterdataList = new ArrayList<Twitterdata>();
                for (int i = 0; i < listSize; i++) {
                    Twitterdata data = new Twitterdata();
                    data.count = twitterdataArray[i].count;
                    data.createTime = twitterdataArray[i].createTime;
                    data.text = twitterdataArray[i].text;
                    data.author = twitterdataArray[i].author;
                    data.url = twitterdataArray[i].url;

                    twitterdataList.add(i, data);

                }

            }
        }
    }

    /**
     * 获取用户信息
     */
    public static String getCurrentXMPPLoginName(Context mContext) {
        // An empty sid from the SQLite adapter is treated as logged out, and the decrypted name is
        // read under a different stored key for each state.
        if (Tools.isEmptyString(SqliteUserInfoAdapter.getSid())) {
            // 未登录
            return DesUtilTool.loadDecrypted("XMPP_LOGIN_USER_NAME");
        } else {
            // 已登录
            return DesUtilTool.loadDecrypted("UME_lGOIN_USER_NAME");
        }
    }

    // 判断客户是否登录
    public static boolean isNotLogin() {
        // 已登录但MMKV中还没有sid时，同步登录信息
        boolean isLogin = UmeSystem.getInstance().isNotLogin();
        // isLogin holds the not-logged-in result, so this branch runs only for a logged-in user.
        // The MMKV sid serves as the marker: once it is written non-empty, later calls skip the
        // copy.
        if (!isLogin && TextUtils.isEmpty(MMKVWrapper.getMulti().getString("sid", ""))) {
            // sid, cUUID and clientId are copied together, so MMKV readers see all three from the
            // same login.
            MMKVWrapper.getMulti().putString("sid", UmeSystem.getInstance().getSid());
            MMKVWrapper.getMulti().putString("cUUID", UmeSystem.getInstance().getcUUID());
            MMKVWrapper.getMulti().putInt("clientId", UmeSystem.getInstance().getClientId());
        }
        // True means the user is not logged in.
        return isLogin;
    }

    // 判断客户是否登录
    // 返回状态 0 未注册 1未登录 2未认证 3认证中 4已认证好，5账户异常
    public static int getUserStatus() {
        return STATUS_ERROR;
    }

    private static void homePageSwitchChangeService(Context mContext, int pageTypeID) {
    }

    /**
     * pageType 0 selects the nickname/avatar texts and the "个人中心建立主页" event; any other value
     * selects cover/signature and "客舱建立主页".
     */
    public static void isHaveVirtualIdentity(final Context mContext, final int pageType,
                                             final VirtualIdentityCallBack virtualIdentityCallBack) {
        // 已有虚拟身份则直接回调，否则查询并弹窗
        if (UmePreferenceData.getInstance().getMQCString("virtualIdentitySwitch", "false").equals("true")) {
            // Only the exact string "true" takes this path; a missing key defaults to "false" and
            // triggers a network query.
            virtualIdentityCallBack.methodCallBack();
        } else {
            userInfoInitService(mContext, pageType, virtualIdentityCallBack);
        }
    }

    /**
     * 频道虚拟身份查询接口
     */
    public static void userInfoInitService(final Context mContext, final int pageType,
                                            final VirtualIdentityCallBack virtualIdentityCallBack) {
        // Posts with null data and returns at once; the response is handled later in the callback,
        // so the caller's callback never runs before this method returns.
        UmeNetWork.getInstance().post().pid(ConstNet.REQUEST_USERINFOINIT_NS).version(HttpConstants.VERSION_PB).data(null)
                .request(new UmeJsonCallback<S2cUserinfoinit>(true) {

                    @Override
                    public void onRequestSuccess(S2cUserinfoinit response, boolean success) {
                        // A null response does nothing: the flag is not updated, no dialog is
                        // shown and the caller's callback is not run.
                        if (response != null) {
                            String title = pageType == 0 ? response.nickname : response.cover;
                            String content = pageType == 0 ? response.avatar : response.signature;
                            int userType = response.userType;
                            // Caches the result, so after a non-zero userType the next
                            // isHaveVirtualIdentity call skips the request; userType 0 stores
                            // "false" and the request repeats next time.
                            UmePreferenceData.getInstance().putMQCString("virtualIdentitySwitch", userType == 0 ? "false" : "true");
                            if (userType == 0) {

                                showVirtualIdentitySwitchDialog(mContext, title, content, pageType);
                            } else {
                                virtualIdentityCallBack.methodCallBack();
                            }
                        }
                    }
                });
    }

    /**
     * 弹框提示没有虚拟身份
     */
    public static void showVirtualIdentitySwitchDialog(final Context mContext, String title, String content, final int pageType) {
        // A single button callback is passed and the last argument is null; none of these paths
        // calls a VirtualIdentityCallBack.
        UmeDialogUtil.getInstance().showMaterialDialog(mContext, title, content, "继续", "取消",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Always passes type 1 to homePageSwitchChangeService, whatever the
                        // pageType, then records an analytics event that differs by pageType.
                        homePageSwitchChangeService(mContext, 1);
                        if (pageType == 0) {
                            UmeCountlyHelper.getInstance().recordEventToCountly("互动", "个人中心建立主页");
                        } else {
                            UmeCountlyHelper.getInstance().recordEventToCountly("互动", "客舱建立主页");

                        }
                    }
                }, null);
    }

    /**
     * Implemented by callers of isHaveVirtualIdentity; methodCallBack runs on the cached-flag path
     * or after a server reply with a non-zero userType.
     */
    public interface VirtualIdentityCallBack {
        void methodCallBack();
    }

}
