/*
 * Turns analytics calls into stored records. Each record overload builds a BasePoint from its
 * arguments and passes it to put, which serializes it and writes the JSON into the point MMKV
 * store under a key made from System.nanoTime. The only mutable state is the static prePageId,
 * which only record(e, pi, pp) reads and updates, so each such call reports the page of the call
 * before it. getNeedMMKVWrapperInstance separately decides, from a version blacklist in the multi
 * store, whether to hand out the point store, using containsVersion to match whole entries.
 */
package com.norsabex.sdk.common.point;

import android.text.TextUtils;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;

import java.util.Map;

/**
 * 类描述：埋点存储工具类,埋点数据独立存储
 */
public class PointUtil {
    /**
     * Log tag for the line put writes before storing each event.
     */
    private static final String TAG = "PointUtil";

    /**
     * Starts empty, so the first record(e, pi, pp) call in a process sends an empty source page;
     * it is static and shared by every caller.
     */
    private static String prePageId = "";

    /**
     * Event ids are decimal strings that become BasePoint's e field; they are not declared in
     * numeric order, so search for a value before reusing it.
     */
    public static final String E_PAGE_JUMP = "1";//页面跳转
    public static final String E_MESSAGE_CLICK = "4";
    public static final String E_OFFLINE_COMMENT_ENTRANCE = "8";
    public static final String E_TRACE = "9";
    public static final String E_COMMENT_LABEL = "12";
    public static final String E_COMMENT_TAB = "13";
    public static final String E_HOTEL_SEARCH = "14";
    public static final String E_MY_2019 = "15";
    public static final String E_ADD_JOURNEY = "17";
    public static final String E_ADD_JOURNEY_TYPE = "19";
    public static final String E_VIDEO_DOWN = "21";
    public static final String E_VIDEO_DOWN_FINISH = "22";
    public static final String E_VIDEO_PLAY = "23";
    //eventName=离线评论上传(E_OFFLINE_COMMENT_PUBLISH)
    public static final String E_OFFLINE_COMMENT_PUBLISH = "24";
    //eventName=离线图片上传进度统计(E_OFFLINE_COMMENT_UPLOAD)
    public static final String E_OFFLINE_COMMENT_UPLOAD = "25";
    //eventName=离线图片上传成功统计(E_OFFLINE_COMMENT_UPLOAD_SUCCESS)
    public static final String E_OFFLINE_COMMENT_UPLOAD_SUCCESS = "26";
    public static final String E_FLIGHT_AIRPORT_STOP = "42";
    public static final String E_CONTENT_CARD_DOWNLOAD = "41";


    public static final String E_TEAM_INVITATION_EVENT = "69";
    public static final String E_TEAM_VERIFY_EVENT = "70";
    public static final String E_TEAM_CHECK_IN_EVENT = "71";

    public static final String E_TEAM_WARNING_CHECK_IN_EVENT = "72";

    //进机场屏
    public static final String E_AIRPORT_SCREEN_IN_OUT = "43";
    //进机场屏 进入主页面
    public static final String E_AIRPORT_NAVI_HOME = "68";
    //airport 画面停留点
    public static final String E_AIRPORT_DETAIL_RUNSTATE = "44";
    //中转地图的切换
    public static final String E_ROUTE_MAP_TYPE_CHANGE = "67";


    //机票搜索页面的主页打点
    public  static  final String E_TICKET_HOME_SEARCH="73";
    //航司主页的搜索打点
    public static final String E_AIRLINE_HOME_SEARCH="74";

    public static final String E_HOTEL_FAST_ADD ="76";
    //出现弹窗
    public static final String E_HOTEL_FAST_ADD_DIALOG ="77";
    public static final String E_HOTEL_FAST_ADD_MMS_TOAST ="78";

    public static final String E_TICKET_PAY ="75";

    public  static final String E_FLIGHT_DETAIL_BTN_CLICK ="79";

    //离开weex容器跳到其他容器的时机打点
    public  static final String E_WEEX_JUMP_OUT ="80";

    public  static final String E_REPORT_LIST_LOAD_MORE ="81";

    public  static final String E_REPORT_DETAIL_SHOW="82";

    public  static final String E_REPORT_DETAIL_END_SHOW="83";


//Ali 签约流程功能
    public  static final String E_CAR_SERVICE_GO_TO_ALI_SIGN="84";

    public  static final String E_CAR_SERVICE_QUICK_PAY="85";

    //航中禁止电话用户提醒
    public static final String E_NO_TRIP_CALLING="86";

    public  static final String E_CHECK_IN_USEFUL="87";

    //WEEX 加载H5
    public  static final String E_WEEX_LOAD_H5="88";

    //可视化打点
    public  static final String E_VISIBLE_POINT="89";

    public  static final String E_FROM_OUT_GO_INTO_POINT="90";

    public  static final String E_CAR_HOME_SERVICE_NEW="91";

    /**
     * E_ITEM and E_TITTLE share the value 92, so item and title clicks differ only in their
     * Property and ps contents (st versus gt).
     */
    public  static final String E_ITEM="92";
    public  static final String E_TITTLE="92";

    //值机攻略
    public  static final String E_CHECK_IN_GUIDE="93";

    //值机小助手跳转攻略导航
    public  static final String E_TOOLS_CHECK_IN_GUIDE="94";


    //发表评论
    public  static final String E_REPORT_PUBLISH_COMMENT="96";

    public  static final String E_VOTE_VIEW_CLICK ="97";

    public  static final String E_HOME_REFRESH="99";

    public  static final String E_CAR_ADV="100";

    public  static final String E_IM_GROUP_AT_ITEM_CLICK="53";
    public  static final String E_COMMENT_REMIND_CLICK="54";

    public  static final String E_MSG_PERMISSION_DIALOG="62";
    public  static final String E_JOURNEY_CARD_SERVICE="61";
    //首页增加行程卡片，没有未来行程
    public static final String E_NO_FUTURE_TRIP_CARD="59";
    //首页行程卡片
    public static final String E_JOURNEY_CARD_CLICK="60";
    //进入行程小助手
    public  static final String E_JOURNEY_ASSISTANT_ENTER="58";
    public  static final String E_REPORT_LIST_EVENT="65";
    //个人中心点击分享
    public  static final String E_SHARE_CLICK="63";

    /**
     * 专员发布图文 打点
     */
    //我要发布
    public static final String E_PIC_WALL_PUBLISH_BUTTON = "45";
    //投票详情
    public static final String E_PIC_WALL_DETAIL = "47";
    public static final String E_PIC_WALL_PUBLISH = "46";
    //动弹列表点击
    public static final String E_PIC_WALL_DYNAMIC_SELECTED = "48";
    //上拉加载更多
    public static final String E_PIC_WALL_LOADMORE = "49";
    //LoadMore 预计获取所有
    public static final String E_PIC_WALL_LOAD_ALL = "50";
    //LoadMore预计获取Recommm
    public static final String E_PIC_WALL_RECOMMEND = "51";


    /**
     * 单条储存embedData打点数据,存入MMKVWrapper
     *
     * @param e eventId:事件ID
     */
    public static void record(String e) {
        put(new BasePoint(e));
    }

    /**
     * 单条储存embedData打点数据,存入MMKVWrapper
     *
     * @param e  eventId:事件ID
     * @param pi 基本属性之页面ID
     */
    public static void record(String e, String pi) {
        put(new BasePoint(e, pi));
    }

    /**
     * 单条储存embedData打点数据,存入MMKVWrapper
     *
     * @param e  eventId:事件ID
     * @param pi 基本属性之页面ID
     * @param ps 参数集合
     */
    public static void record(String e, String pi, Map<String, String> ps) {
        put(new BasePoint(e, pi, ps));
    }

    /**
     * 单条储存embedData打点数据,存入MMKVWrapper
     * 源页面ID取上一次记录的页面ID，本次页面ID保存为下一次的源页面ID
     *
     * @param e  eventId:事件ID
     * @param pi 基本属性之页面ID
     * @param pp 基本属性之源页面ID（未使用）
     */
    public static void record(String e, String pi, String pp) {
        // Example: record("1","A","x") followed by record("1","B","y") stores pp "" and then pp
        // "A", leaving prePageId as "B".
        put(new BasePoint(e, pi, prePageId));
        // Updated only after put, so the event just stored carries the previous page, and this
        // page becomes the source for the next call.
        prePageId = pi;
    }

    /**
     * 单条储存embedData打点数据,存入MMKVWrapper
     *
     * @param e eventId:事件ID
     * @param p 基本属性列表
     */
    public static void record(String e, BasePoint.Property p) {
        put(new BasePoint(e, p));
    }

    /**
     * 单条储存embedData打点数据,存入MMKVWrapper
     *
     * @param e  eventId:事件ID
     * @param ps 参数集合
     */
    public static void record(String e, Map<String, String> ps) {
        put(new BasePoint(e, ps));
    }

    /**
     * 单条储存embedData打点数据,存入MMKVWrapper
     *
     * @param e  eventId:事件ID
     * @param p  基本属性列表
     * @param ps 参数集合
     */
    public static void record(String e, BasePoint.Property p, Map<String, String> ps) {
        put(new BasePoint(e, p, ps));
    }


    /**
     * 添加打点记录，以纳秒时间戳为key存储
     */
    public static void put(BasePoint point) {
        MMKVWrapper kv = MMKVWrapper.getPoint();
        // When the point store is unavailable, the event is dropped without any log line.
        if (kv != null) {
            // nanoTime is monotonic within one process run but unrelated to wall-clock time; the
            // event's own time is in its t field.
            String key = String.valueOf(System.nanoTime());
            // toString runs twice, once for the log and once for the stored value, so
            // serialization happens twice per event.
            UmeLog.getInstance().i(TAG, key + ":" + point.toString());
            kv.putString(key, point.toString());
        }
    }


    /**
     * 是否可以存储打点数据
     *
     * @return 返回打点的MMKV
     */
    public static MMKVWrapper getNeedMMKVWrapperInstance() {
        // Defaults to allowing saves, so an exception while reading the list or the version is
        // only logged below and storage stays enabled.
        boolean canSave = true;
        try {
            String logUploadBlackList = MMKVWrapper.getMulti().getString("logUploadBlacklist", "");
            // The version must appear in the raw list string as a whole entry, not inside a longer
            // version. A missing or empty list never blocks.
            if (!TextUtils.isEmpty(logUploadBlackList) && containsVersion(logUploadBlackList, UmeSystem.getInstance().getVersion())) {
                canSave = false;
            }
        } catch (Exception e) {
            UmeLog.getInstance().e(e);
        }

        // Returns null when the running version is blacklisted, so callers must null-check before
        // writing.
        return canSave ? MMKVWrapper.getPoint() : null;
    }

    /**
     * Tries every occurrence of version in list and accepts the first whose neighbours are not
     * letters, digits or dots. Example: with list "1.2.10,1.2.1" and version "1.2.1", the hit at
     * index 0 is followed by the digit '0' and fails. The hit at index 7 follows ',' and ends at
     * the string end, so the result is true.
     */
    public static boolean containsVersion(String list, String version) {
        // A null version matches nothing, while an empty one matches any list, so an empty version
        // blocks saving whenever the blacklist is non-empty.
        if (version == null) {
            return false;
        }
        if (version.isEmpty()) {
            return true;
        }
        int from = 0;
        int idx;
        while ((idx = list.indexOf(version, from)) >= 0) {
            int end = idx + version.length();
            boolean startOk = idx == 0 || !isVersionChar(list.charAt(idx - 1));
            boolean endOk = end == list.length() || !isVersionChar(list.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            // Advancing by one instead of past the match also tries overlapping occurrences, and
            // because from grows on every pass the loop always ends.
            from = idx + 1;
        }
        return false;
    }

    /**
     * Any character other than a letter, digit or dot, such as a comma, space or hyphen, separates
     * entries.
     */
    private static boolean isVersionChar(char c) {
        return Character.isLetterOrDigit(c) || c == '.';
    }

}
