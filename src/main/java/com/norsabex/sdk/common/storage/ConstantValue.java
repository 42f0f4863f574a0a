/*
 * Holds the string keys under which persisted settings and cached data are read and written. Only
 * the string values matter to storage. A constant can be renamed freely, but editing its value
 * makes data saved under the old string unreachable. Values often differ in spelling and casing
 * from the constant names and mix upper snake, lower snake and camelCase; keys must match exactly,
 * so refer to the constant instead of retyping the string.
 */
package com.norsabex.sdk.common.storage;

public class ConstantValue {
	private static final String TAG = "PreferenceData";

    /*-----------------------------------------保存用户登录信息用空间------------------------------------------*/
	public static final String ISFIRSTINSTALL = "ISFIRSTINSTALL";
	/**
	 * The stored key is camelCase even though the constant name is upper snake case.
	 */
	public static final String HISTORY_TRAVEL_TIME_STAMP = "HistoryTravelTimeStamp";
	public static final String ISSHOWUSERPRTOCOL = "ISSHOWUSERPRTOCOL";
	public static final String CAR_SERVICE_DV_DATA = "CAR_SERVICE_DV_DATA";
	//服务列表数据（未登录）
	public final static String SERVICE_LIST_DATA_NOTLOGIN = "servicelist_not_login";
	//服务列表数据（登录）
	public final static String SERVICE_LIST_DATA_LOGIN = "servicelist_login";
	
	//上次的航班日期
	public static final String LAST_FLIGHT_DATE = "lastFlightDate";
	
	//存储最大更新时间戳
	public static final String MAX_MODIFY_TIMESTATMP = "maxModifyTimeStamp";
	
	//存储用户最新航班号
	public static final String LAST_FLIGHT_NO = "lastFlightNo";
	public static final String GROUP_STATUS = "GROUP_STATUS";
	/**
	 * Both round-trip status keys carry ROUND in their values but not in their constant names.
	 */
	public static final String DEPT_GROUP_STATUS = "DEPT_ROUND_GROUP_STATUS";

	public static final String DEST_GROUP_STATUS = "DEST_ROUND_GROUP_STATUS";

	public static final String FLIGHT_DATE = "flight_date";
	public static final String CURRENT_FLIGHT_NO = "current_flight_no";
	public static final String CURRENT_TRIP_ID = "current_trip_id";

	/**
	 * Three separate boolean-style keys share the is_red_show_ prefix, one each for account, auth
	 * and mine.
	 */
	public static final String IS_RED_SHOW_ACCOUNT = "is_red_show_account";
	public static final String IS_RED_SHOW_AUTH = "is_red_show_auth";
	public static final String IS_RED_SHOW_MINE = "is_red_show_mine";

	//订单是否预约
	public static final String IS_RESERVATE = "IS_RESERVATE";

	//存储用户最新航班始发地城市
	public static final String LAST_FLIGHT_STARTCITY = "lastflightStartCity";
	/**
	 * The stored key begins with latest, not last.
	 */
	public static final String LAST_FLIGHT_TIMESTATMP = "latestFlightTimeStamp";
	//用户的总飞行次数
	public static final String Total_FlyCount = "TotalFlyCount";
	
	//用户的总里程数
	public static final String Total_Mileage = "TotalMileage";
	
	//用户的总飞行时间
	public static final String Total_FlyTime = "TotalFlyTime";

	/**
	 * The stored key is just the bare word years.
	 */
	public static final String Trip_Years = "years";

	//当前要显示的行程
	public static final String CURRENT_TRIP = "current_trip";

	//用户的总里程数加密
	public static final String FFP_MILEAGE_ENCRYPT = "FFP_MILEAGE_ENCRYPT";
	//用户的FFP卡号加密
	public static final String FFP_CARD_NO_ENCRYPT = "FFP_CARD_NO_ENCRYPT";
	
	//用户的未来飞行频次
	public static final String Total_Future_FlyCount = "TotalFutureFlyCount";
	
	//存储用户最新航班的目的地城市
	public static final String LAST_FLIGHT_ENDCITY = "lastflitghtEndCity";

	//存储登录时选取的手机号（手机+区号）
	public static final String CURRENT_MOBILE = "current_mobile";

	//转发行程、客票推送过来的值机接口的手机号
	public static final String CHECKIN_PHONE_NUMBER = "CHECKIN_PHONE_NUMBER";

	//存储当前登录用户的姓名
	public static final String LOGINED_NAME = "logined_name";
	//存储当前登录用户的手机号
	public static final String LOGINED_PHONENUMBER = "logined_phonenumber";

	public static final String HEAD_PHOTO_KEY = "HEAD_PHOTO_KEY";
	public static final String HEAD_PHOTO_URL = "HEAD_PHOTO_URL";
	
	//存储搜索城市的历史记录
	public static final String SEACHHISTORYOFCITYS="SEACHHISTORYTKOFCITYS";
	
	public static final String FIRSTIN_FLIGHTDETAIL= "firstInFlightDetailActivity";

	public static final String PARCFLAG = "parcflag";

	/**
	 * Like the group status keys above, both reservation status keys include ROUND in their
	 * values.
	 */
	public static final String DEST_RESERVATION_STATUS = "DEST_ROUND_RESERVATION_STATUS";
	public static final String DEPT_RESERVATION_STATUS = "DEPT_ROUND_RESERVATION_STATUS";
	
	//保存LASTPOSITION
	public static final String LASTPOSITION = "LASTPOSITION";
	//保存最后一次请求的时间（经纬度上报中）
	public static final String LASTREQTIME = "LASTREQTIME";
	//保存最后一次的事务ID（经纬度上报中）
	public static final String LASTTRANSACTIONID = "LASTTRANSACTIONID";
	//保存拿到的openfire的IP地址和端口号
	public static final String OPEIFIREIP = "openfireIp";

	public static final String USERPOINTSACTIVITY = "UserPointsActivity";

	public static final String EID_AUTH_ENTRANCE = "is_show_eid_entrance";

	public static final String NEED_CREATE_NEWSHARE_DATA = "NEED_CREATE_NEWSHARE_DATA";

	public static final String LAST_UPDATE_CARCITY_TIMESTAMP = "LAST_UPDATE_CARCITY_TIMESTAMP";

	public static final String LAST_UPDATE_CORP_TIMESTAMP = "LAST_UPDATE_CORP_TIMESTAMP";
	/**
	 * Each LAST_UPDATE_*_TIMESTAMP key here equals its constant name, so a search for either finds
	 * both.
	 */
	public static final String LAST_UPDATE_CITY_TIMESTAMP = "LAST_UPDATE_CITY_TIMESTAMP";
	public static final String LAST_UPDATE_NATION_TIMESTAMP = "LAST_UPDATE_NATION_TIMESTAMP";

	/**
	 * 保存分享相关数据
	 */
	public static final String LAST_UPDATE_SHARE_TIMESTAMP = "LAST_SHARE_TIMESTAMP";
	/**
	 * Pairs with LAST_UPDATE_SHARE_TIMESTAMP above, whose stored key is LAST_SHARE_TIMESTAMP
	 * without UPDATE.
	 */
	public static final String SHARE_DATA ="SHARE_DATA";
	/**
	 * 上次请求花费的时间
	 */
	public static final String LAST_REQ_COST_TIME = "LAST_REQ_COST_TIME";

	public static final String APP_VERSION = "APP_VERSION";
	public static final String APP_CHANNEL = "APP_CHANNEL";
	public static final String USER_ID = "USER_ID";

	public static final String HUAWEI_FIRST_STARTED = "HUAWEI_FIRST_STARTED";
	public static final String NEED_INSTALL = "NEED_INSTALL";
	//启动页背景地址
	public static final String STARTUP_BG_URL = "startup_bg_url";
    public static final String CATCH_TRACELOG = "CATCH_TRACELOG";
	public static final String SHARE_IMAGE = "share_image";
	public static final String SELECT_BUTTON_TEXT = "SELECT_BUTTON_TEXT";

	public static final String USER_VIRTUAL_IDENTITY_SWITCH = "virtualIdentitySwitch";

	private static final String MQC_Private = "mqc_private";

	private static final String confFile = "com.norsabex.android.msky";
	//航司城市数据缓存
	public static final String AIRLINE_CITY_DATA_CACHE = "_airline_city_data_cache";

	//飞机票排序历史缓存
	public static final String TICKET_SORT_HISTORY="ticketSortHistory";
	/**
	 * The stored key is entirely lowercase, unlike the constant name.
	 */
	public static final String TICKETSERCHRESULTINTERSTOP="ticketsearchresultinterstop";



	public static final String TAXICITYCODE="TAXICITYCODE";

	public static final String HAS_ENTER_TRIP_LIST = "hasEnterTripList";

	public static final String HOTEL_TRIP_LIST_SWITCH = "HOTEL_TRIP_LIST_SWITCH";

	public static final String TOTALKILOS="TOTALKILOS";

	public static final String TRIPLIST_FIRSTPAGE_CACHE = "TRIPLIST_FIRSTPAGE_CACHE";

	public static final String FILTER_COUNT = "FILTER_COUNT";
	public static final String HOTELLIST_FIRSTPAGE_CACHE = "HOTELLIST_FIRSTPAGE_CACHE";

	/**
	 * Both travel filter keys are lower snake case, and their stored spelling differs from the
	 * constant names.
	 */
	public static final String TRAVELFILTER_AIRLINE_PSOITION="travelfilter_airline_position";
	public static final String TRAVELFILTER_YEAR_POSITION="travelfilter_year_position";

	//是否允许上传通讯录
	public static final String ALLOW_UPLOAD_CONTACT="ALLOW_UPLOAD_CONTACT";

	public static final String COBUBSWITCH = "cobubSwitch";
	public  static  final   String ALREADY_IMPORT_NEW = "already_import_new";
	/**
	 * Format template with one %s placeholder: String.format(SESSION_CHAT_MANAGER_ID, "7") gives
	 * SESSION_CHAT_MANAGER_ID7, one key per id. Used unformatted, it names a single key that
	 * literally contains %s.
	 */
	public static final String SESSION_CHAT_MANAGER_ID = "SESSION_CHAT_MANAGER_ID%s";
	public static final String HIS_TRAVEL_NEEED_FLAG = "HisTravelNeedFlag";

	public static final String HIS_TRAVEL_NEEED_COMPLETE_FLAG = "HisTravelNeedCompleteFlag";

	public static final String CURRENT_SCENIC_AREA = "current_scenic_area";

	//日历自动导入开关
	public static final String CALENDER_AUTO_IMPORT_FLAG = "calendarAutoImportFlag";

	//是否允许上传GPS数据
	public static final String CAN_UPLOAD_GPS_DATA ="can_upload_gps_data";
	//最后一次上传GPS数据时间
	public static final String LAST_UPLOAD_TIME = "last_upload_time";

    /**
     * 定位失败弹窗
     */
    public static final String LOCATED_FAILED_TIMES = "time_to_locate_failed_times";  //失败次数
    public static final String LOCATED_FAILED_VERSION = "time_to_locate_failed_version"; //弹出弹窗时版本（判断是否再次弹出）
    /**
     * The value has a double underscore before perm, and PUSH_FAILED_PERM_TIMES below does too;
     * both must stay that way to find the saved counts.
     */
    public static final String LOCATED_FAILED_PERM_TIMES = "time_to_locate_failed__perm_times";  //授权弹窗次数
    /**
     * Each dialog-data key is the bare prefix of its count keys, for example time_to_locate_failed
     * against time_to_locate_failed_times.
     */
    public static final String LOCATED_FAILED_DIALOG_DATA = "time_to_locate_failed";
    public static final String PUSH_FAILED_TIMES = "time_to_push_failed_times";  //消息通知失败次数
    public static final String PUSH_FAILED_PERM_TIMES = "time_to_push_failed__perm_times";  //授权弹窗次数
    public static final String PUSH_FAILED_DIALOG_DATA = "time_to_push_failed";

	public static final String CURRENT_OFFLINE_PIC = "current_offline_pic";
}
