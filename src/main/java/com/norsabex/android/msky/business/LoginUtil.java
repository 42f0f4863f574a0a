/*
 * Finishes a login after the server replies, for three reply types: the older S2cUserinfo, the
 * newer S2cUserLgnNew and the S2cUserRegist of a normal login. Each entry point stores what it can
 * from the reply, mainly through User, and then calls onSuccess. onSuccess posts the wear login
 * event, tags crash logs with the user id and requests the message service over the event bus. A
 * null reply to processLogin or processLoginSuccess stops before anything is stored or posted.
 */
package com.norsabex.android.msky.business;

import android.app.Activity;
import android.content.Context;

import com.braranor.android.lib.common.data.share.data.S2cTripStat;
import com.braranor.android.lib.common.data.share.data.Twitterdata;
import com.braranor.android.lib.common.event.StartMessageServiceEvent;
import com.braranor.android.lib.common.event.WearEvent;
import com.braranor.android.lib.common.s2c.S2cUserLgnNew;
import com.braranor.android.lib.common.s2c.S2cUserRegist;
import com.braranor.android.lib.common.s2c.S2cUserinfo;
import com.braranor.android.lib.common.s2c.S2cUserinfoTwitterSub;
import com.braranor.android.lib.common.util.DesUtilTool;
import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.storage.UmePreferenceData;
import com.norsabex.sdk.common.util.UmeCountlyHelper;

import java.util.ArrayList;
import java.util.List;

public class LoginUtil {

    /**
     * Reads the user id from UmeSystem when it runs, so both the event and the crash log carry
     * whatever id was stored before the call; the login event is posted before the message-service
     * event.
     */
    public static void onSuccess() {
        saveSocialData();
        EventBusUtils.post(new WearEvent("event://login", UmeSystem.getInstance().getUserid() + ""));
        UmeCountlyHelper.getInstance().addCrashLog("userid:" + UmeSystem.getInstance().getUserid());
        EventBusUtils.post(new StartMessageServiceEvent());
    }

    private static void saveSocialData() {

    }


    //处理旧版本登录
    public static void processLogin(Activity activity, S2cUserinfo s2cUserinfo) {
        // A null reply ends here, so no events are posted at all.
        if (s2cUserinfo == null) {
            return;
        }

        // Without an activity nothing is saved, but onSuccess still runs.
        if (null != activity) {
            User.saveUserinfo(activity, s2cUserinfo);
        }
        onSuccess();
    }



    /**
     * 新版登录时保存信息
     */
    public static void processLoginSuccess(Activity activity, S2cUserLgnNew loginNew) {
        // Same null and activity rules as processLogin; in addition, the auth status from the
        // reply is stored.
        if (loginNew == null) {
            return;
        }

        if (null != activity) {
            User.saveUserinfo(activity, loginNew.userInfo);
        }
        // loginNew.userInfo is dereferenced here whether or not activity is null, so it must be
        // present.
        UmeSystem.getInstance().setAuthStatus(loginNew.userInfo.authStatus);
        onSuccess();

    }
    public static void saveUserinfo(S2cUserinfo s, Context context) {
        if (s != null) {
            // messageSwitch 1 turns messages on and any other value turns them off; the
            // do-not-disturb value is stored as true when its field is 0, the reverse reading.
            User.setMsgSwitch(context, s.messageSwitch == 1);
            User.setMsgNotDisturbSwitch(context, s.notDisturbSwitch == 0);
            // 未知的提醒级别按2处理
            int noticeLevel = 2;
            // Only 1 and 3 pass through; a received 0 or 5, for example, is stored as 2.
            if (s.noticeLevel == 1) {
                noticeLevel = 1;
            } else if (s.noticeLevel == 3) {
                noticeLevel = 3;
            }
            User.setMsgNoticeLevel(context, noticeLevel);

            S2cUserinfoTwitterSub[] usertwitterSubs = s.twitterSubs;

            if (usertwitterSubs != null && usertwitterSubs.length > 0) {
                int length = usertwitterSubs.length;
                List<Twitterdata> allsubList = new ArrayList<Twitterdata>();
                Twitterdata usersub;

                // Each subscription is copied field by field into a Twitterdata at the same index
                // it has in the reply.
                for (int i = 0; i < length; i++) {
                    usersub = new Twitterdata();
                    usersub.type = usertwitterSubs[i].subType;

                    usersub.name = usertwitterSubs[i].subName;
                    usersub.id = usertwitterSubs[i].subId;
                    usersub.status = usertwitterSubs[i].subStatus;
                    usersub.time = usertwitterSubs[i].subTime;
                    allsubList.add(i, usersub);
                }
            }
        }
    }
    public static void saveTripStat(S2cTripStat tripStat) {
    }

    public static void processNormalLoginSuccess(S2cUserRegist s2cUserRegist, Activity activity) {
        // This resolves to the S2cUserRegist overload, which accepts null, but the next lines read
        // s2cUserRegist directly, so the reply must not be null.
        LoginUtil.saveUserinfo(s2cUserRegist, activity);
        // The user name is stored encrypted through DesUtilTool, while the login user name goes to
        // preferences as given.
        DesUtilTool.saveEncrypted("UME_lGOIN_USER_NAME", s2cUserRegist.userName);
        UmePreferenceData.getInstance().putMQCString(User.NORSABEX_lOGIN_USER_NAME, s2cUserRegist.loginUserName);
        onSuccess();
    }
    public static void saveUserinfo(S2cUserRegist s, Context context) {
        if (s != null) {
            boolean messageswitch = (s.messageSwitch == 1);

            boolean notdisturbswitch = (s.notDisturbSwitch == 0);
            User.setMsgSwitch(context, messageswitch);
            User.setMsgNotDisturbSwitch(context, notdisturbswitch);
            // Unlike the S2cUserinfo overload, the notice level is stored exactly as received,
            // with no fallback to 2.
            User.setMsgNoticeLevel(context, s.noticeLevel);

        }
    }
}
