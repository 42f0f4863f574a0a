/*
 * Declares only compile-time constants, with no methods and no state. They fall into lowercase key
 * strings, request codes held as digit Strings, a few int result and status values, and a block of
 * small int request numbers prefixed REQ_. Nothing here links one group to another; how a key, a
 * code and a status are combined is left to the code that reads them. Every field is initialised
 * from a literal, so javac copies its value into each class that uses it, and a changed value
 * reaches a caller only after that caller is recompiled. Some values repeat under different names,
 * both among the Strings and among the REQ_ ints.
 */
package com.norsabex.sdk.common.constant;

/**
 * Every field in an interface is implicitly public, static and final, so these need no modifiers.
 * A class can implement the interface to use the names unqualified, or refer to them as
 * ConstNet.NAME. Field names must be unique across the whole interface, not just within a
 * commented block, but values may repeat freely.
 */
public interface ConstNet {
    /**
     * These keys are lowercase, and String.equals is case-sensitive, so a key read back as
     * "PClientId" would not match PCLIENTID.
     */
    String PCLIENTID = "pclientid";
    String RSCREEN = "rscreen";

    /**
     * The REPONSE_ prefix is spelled this way in every one of these names, so a search for
     * RESPONSE_ will miss them. All of their values are short lowercase tokens that begin with p.
     */
    String REPONSE_PRET = "pret";
    String REPONSE_PVER = "pver";
    String REPONSE_PNAME = "pname";
    String REPONSE_PCODE = "pcode";
    String REPONSE_PKEY = "pkey";
    String REPONSE_PMESSAGE = "pmessage";
    String REPONSE_PERRMSG = "perrmsg";
    String REPONSE_PERRCODE = "perrcode";

    /**
     * This second run of p-prefixed keys repeats none of the eight values above, so each key
     * string stays distinct from the others.
     */
    String REPONSE_PERROR = "perror";
    String REPONSE_PPID = "ppid";
    String REPONSE_PDATA = "pdata";
    String REPONSE_PRESP = "presp";

    /**
     * This is a key string, not a result value; the int results are JSON_SUCCESS and JSON_FAILED
     * just below.
     */
    String JSON_RETURN = "json_return";

    /**
     * The name is spelled RETUNR, while the value is the plain word "requestid".
     */
    String NET_RETUNR_REQUESTID = "requestid";

    /**
     * JSON_SUCCESS is 1, the same int as NET_RETURN_SUCCESS and RETURN_CODE_SUCCES_VALUE, so a
     * bare 1 cannot show which of these sets produced it.
     */
    int JSON_SUCCESS = 1;

    /**
     * The value is negative, while every NET_RETURN_ value counts up from 1, so a -1 can never be
     * mistaken for one of those codes.
     */
    int JSON_FAILED = -1;


    /*** 通用协议定义(所有请求类型都使用该协议) */
    String REQUEST_COMMON = "query";
    /**
     * Both constants hold "query", so REQUEST_COMMON.equals(REQUEST_COMMON_NAME) is true and
     * either name can stand in where the other is compared.
     */
    String REQUEST_COMMON_NAME = "query";

    /**
     * Request codes are kept as digit Strings rather than ints, so they are compared with equals
     * and no numeric order or range applies to them.
     */
    String FLIGHT_ASSISTANT_GET_CHAIN = "1011028"; // 获取事件链信息
    String FLIGHT_ASSISTANT_GET_SUGGESTION = "1011029"; // 获取推荐建议信息

    /**
     * "rpver" and "rcver" differ by a single letter; using one in place of the other still
     * compiles and only shows up when the value is read.
     */
    String NET_RPVER = "rpver";//协议版本
    String NET_RCVER = "rcver";//客户端版本


    /**
     * NET_RETURN_HTTP_ERROR is the String "http_error", while NET_RETURN_HTTP below is the int 4,
     * so one cannot be used where the other is expected.
     */
    String NET_RETURN = "response";
    String NET_RETURN_DATA = "response_data";
    String NET_RETURN_HTTP_ERROR = "http_error";
    /*** 返回错误信息(所有接口通用的错误码以及描述) */
    int NET_RETURN_SUCCESS = 1;
    /**
     * NET_RETURN_SUCCESS through NET_RELOGIN take the consecutive values 1 to 8, with no gaps or
     * repeats, so a switch may list every one as its own case.
     */
    int NET_RETURN_NO_CONNECT = 2;
    int NET_RETURN_TIMEOUT = 3;
    int NET_RETURN_HTTP = 4;
    int NET_RETURN_ERROR = 5;
    int NET_RETURN_CANCEL = 6;
    int NET_RETURN_PARAMETER = 7;
    int NET_RELOGIN = 8;

    /**
     * NET_STATUS_WIFI (9), NET_STATUS_MOBILE (10) and NET_SETTING (11) continue the 1 to 8 run, so
     * one int can hold either a result code or a status and its value alone tells which. The next
     * unused value in this run is 12.
     */
    int NET_STATUS_WIFI = 9;
    int NET_STATUS_MOBILE = 10;
    int NET_SETTING = 11;


    /** 请求协议类型 */
    String REQUEST_TYPE = "request_type";
    String REQUEST_URL = "request_url";
    String REQUEST_PARAMETER = "json_parameter";
    /**
     * This has the same value as REQUEST_GET_SCAN_RESULT further down, so a code read back as
     * "400001" matches both names.
     */
    String REQUEST_COMMAND = "400001";//扫一扫信息
    String REQUEST_CANCELCARORDER = "1090107"; //取消代驾订单
    String REQUEST_CAR_ORDER_LIST = "1090014"; //专车订单列表
    String REQUEST_JOURNEY_ORDER = "1090036";
    
    String REQUEST_3U_PAY_FOR_SEAT = "1140003";// 支付购买座位
    String REQUEST_3U_REFUND = "1140010";// 申请退票
    String REQUEST_3U_REFUND_CONFIRM = "1140009";// 退票确认

    /**
     * REQUEST_COMMAND_NEW holds its own code, "400002", so it is not an alias of REQUEST_COMMAND.
     */
    String REQUEST_COMMAND_NEW = "400002";//获取行程
    String REQUEST_INTERCKITKTNUMCHECK = "1402011";// 点击国际CI创建申请
    String REQUEST_SHOWPSGDETAILLIST = "1402008";// 显示乘机人的获取额外信息
    String REQUEST_COMMITPSGDETAILLIST = "1402003";// 把额外信息提交给后台

    String GET_IMAGE = "1701201"; //获取论坛图片链接
    String REQUEST_MODIFY_ORDER_STATUS = "1090025"; //护送失败修改订单状态
    String REQUEST_SEARCH_ORDER_RESULT = "1090022"; //查询提交订单状态
    /**
     * This holds the same value as REQUEST_CAR_SERVICE_INVOICE_APPLY below, "1090021". The
     * misspelled MESSAGW is part of the name and must be written that way to refer to it.
     */
    String REQUEST_SUBMIT_INVOICE_MESSAGW = "1090021";//提交发票信息
    String REQUEST_CAR_SERVICE_INVOICE_PRE_INFO = "1090032";//打车开发票预操作
    String REQUEST_CAR_SERVICE_INVOICE_BASEDATA = "1090013";//打车开发票发票抬头以及邮寄地址基础数据
    String REQUEST_CAR_SERVICE_INVOICE_MATCH_INPUT = "1090033";//打车开发票发票抬头邮寄地址自动匹配输入
    String REQUEST_CAR_SERVICE_ADDRESS_HISTORY = "1090011";//打车开发票历史邮寄地址数据
    String REQUEST_CAR_SERVICE_ADDRESS_SEARCH = "1090012";//打车开发票地址搜索
    String REQUEST_CAR_SERVICE_RECORD_ADDRESS_HISTORY = "1090010";//打车服务住处从历史中读取数据
    String REQUEST_CAR_SERVICE_DELETE_ADDRESS_HISTORY = "1090004";//打车服务中历史数据清空

    String REQUEST_CAR_SERVICE_INVOICE_LIST = "1090016";//电子发票列表
    /**
     * This aliases REQUEST_SUBMIT_INVOICE_MESSAGW. A switch on a String can have only one case
     * label for "1090021", so the two names cannot both appear as cases in the same switch.
     */
    String REQUEST_CAR_SERVICE_INVOICE_APPLY = "1090021";//电子发票提交申请

    String REQUEST_GET_INIT_ORDER_CONFIRM = "1090034"; // 订单提交得到相关提示信息
    /**
     * This code and REQUEST_GET_INIT_ORDER_CONFIRM stay declared with different values, so either
     * can still be read. Nothing here decides which one a caller picks.
     */
    String REQUEST_GET_INIT_ORDER_CONFIRM_NEW ="1090134";//订单提交得到相关提示信息(代替上面接口)

    String REQUEST_PAYSTATUS_NOTIFY = "1130006";// 支付状态通知

    String REQUEST_PAYMENT_MODE = "1130036";// 支付模式接口

    String REQUEST_SHOWSEATMAP_NEW = "1400015";//选座
    String REQUEST_PRE_DETR="1011027";//行程自动录入预操作
    String REQUEST_PACHECKIN_NEW = "1400016";   //多渠道值机值机提交
    String REQUEST_GETFFPPRIVILEGE = "1101071";//常旅客权益
    
    /**
     * This holds a different value from REQUEST_SHOWSEATMAP_NEW, so the two seat-map codes cannot
     * be swapped for one another.
     */
    String REQUEST_INTERNATIONAL_SHOWSEATMAP_NEW = "1402004";//国际航班选座 
    String REQUEST_INTERNATIONAL_CHECK_IN_NEW = "1402006";//国际航班值机
    String REQUEST_SUBMIT_SEAT_NUM = "1402014";//提交座位号
    String REQUEST_UPDATE_EMAIL = "1400021";//更新email
    String REQUEST_CHECK_IN_INIT = "1400002"; //值机页面初始化

    String REQUEST_CANCEL_ORDER = "1090131"; //取消订单

    /**
     * This is a separate code from REQUEST_PAYSTATUS_NOTIFY ("1130006"), so both remain available
     * side by side.
     */
    String REQUEST_PAYSTATUS_NOTIFY_NEW = "1130048"; // 支付回调

    String REQUEST_FACE_REG_UPLOAD = "1011030"; //人脸采集上传
    String REQUEST_SCHEMA_JUMP = "1180001"; // 获取服务
    
    //用户信息相关
    String REQUEST_CHECK_PASSWORD = "1100083"; //校验密码
    
    //设置页面
    String REQUEST_GetIndexForAnd = "1000002";
    /**
     * Like the other _NAME constants, this holds a word token rather than a digit code. Its value
     * ends in the digit 2 even though its name has no digit.
     */
    String REQUEST_INSTALL_NAME = "install2";

    /**
     * This is a six-digit code among mostly seven-digit ones. Codes are compared as whole Strings,
     * so the length gets no special handling here.
     */
    String REQUEST_GetCheckinURL = "200255";       //值机返回网页url

    String REQUEST_GetToolBox = "1000003";
    /**
     * Constants with a _Name or _NAME partner come in pairs: a digit String and a lowercase word.
     * Each half is a separate constant, and nothing ties the two together at compile time.
     */
    String REQUEST_GetFriendsList = "200220";
    String REQUEST_GetFriendsList_Name = "getfriendlist";

    String REQUEST_getPlaneModelMap = "200141";
    String REQUEST_getPlaneModelMap_Name = "getplanemodelmap";

    String FLIGHTS_INFO_FILTER = "1060052";  //FS开放获取条件过滤的航线信息

    /**
     * This is the only REQUEST_ code declared as an int. Its number 1101041 matches the String
     * REQUEST_GETFFPMILEAGE_MU, but Integer.valueOf(1101041).equals("1101041") is false. To
     * compare them, one side has to be converted, for example with String.valueOf.
     */
    int REQUEST_MILEAGE  = 1101041; //获取里程
    
    String REQUEST_3RDUSERUPDATENMP = "300360";
    String REQUEST_CHECK_NICK_NAME = "300343";
    String REQUEST_UPDATENICKNAME = "300342";// (修改通行证昵称（中文）)
    String REQUEST_IM_MEMBER_SHUT_UP ="1107033";//管理员设置禁言
    String REQUEST_UPDATEUSERMOBILE = "300305";//（修改通行证手机号）
    String REQUEST_SETFFPPWD = "300912";   //（密码管理设置常旅客密码）
    String REQUEST_loginNew = "1100033";// （登录支持设备新用户或更新资料）
    String REQUEST_GETOPTIMIZATIONSETLIST = "1140006";//（优选座请求）
    String REQUEST_GETOPTIMIZATIONSETCANCELORDER = "1140005";//（优选座取消优选记录）
    String REQUEST_GETOPTIMIZATIONSETDETAIL = "1140007";//（详细优选记录）
    String REQUEST_CARSERVICECHANGEBINDMOBILE = "1090029";   //（修改手机号）
    String REQUEST_CHANGERELATION = "200221";//验证关注非关注
    String REQUEST_uploadcontacts = "300079"; // 上传通讯录
    String REQUEST_IFHAVEEXCHANGECODE = "310111"; // 兑换检测
    String REQUEST_RELIEVEBOUND = "300174"; //解绑
    String REQUEST_SEARCHSTOP = "200135"; //查询停机坪
    String REQUEST_search_international_tk = "300199";
    String REQUEST_COMMITEXCHANGEINFO = "1102028";//提交兑换信息并生成订单
    String REQUEST_SKYPEASPREDICTINIT = "1102019";//预测竞猜
    String REQUEST_SHARECALLBACKRULER="1100037";//分享完成回调接口
    String REQUEST_SCAN_BOARDING_PASS="1011023"; // 说明行程单报文识别来自新的行程单
    String REQUEST_CHECK_IN_INDEX = "1400001"; // 说明行程单报文识别来自值机助手
    String REQUEST_GETFLIGHTROUTE= "1060049";
    String REQUEST_GETFLIGHTROUTE_NAME = "getflightroute";  //获取航路信息
    String REQUEST_GETLATESTBOARDINGPASSINFO="200357";
    /**
     * This word partner keeps camel case ("getLatestBoardingPassInfo"), while the other _NAME
     * values are all lowercase; the exact case matters to equals.
     */
    String REQUEST_GETLATESTBOARDINGPASSINFO_NAME   =  "getLatestBoardingPassInfo";//获取登机牌图片信息
    String REQUEST_GET_EXCHANGE_CAR_VOCHER="1090035";//口令兑换打车券
    String REQUEST_GetPluginUpdateInfo="1000005";
    String REQUEST_searchflybag_trip = "200116";
    /**
     * The code constant ends in _trip, while its word partner is "searchflybags", so the names do
     * not spell out the values.
     */
    String REQUEST_searchflybag_trip_NAME = "searchflybags";   // 获取托运行李
    
    String REQUEST_TICKET_MONITOR_LIST_GET="1011016";
    String REQUEST_TICKET_STATUS_HIS_GET="1011017";
    String REQUEST_TICKET_REMIND_GET="1011018";
    String REQUEST_TICKET_MONITOR_HIS_GET="1011019";


    String REQUEST_invitefriends = "100086";


    //获取索取兑换券码信息
    String REQUEST_GETAUCTIONGOODSDETAILRULER = "1102014";

    //访问提交竞猜信息协议

    String REQUEST_GOODSBIDRULER = "1102015";

    //访问兑换信息页面初始化信息

    String REQUEST_PRESENTEXCHANGERULER = "1102008";
    String REQUEST_AIRPORTINOUT = "300351";

    String REQUEST_SKYPEASBRANDSUBJECT = "1102026";
    String REQUEST_IS_CHANGED = "1100100"; // 判断证件绑定的账号是否更改

    //获取指定航班值机历史接口

    String REQUEST_CHECKINTRAVELS = "300002";

    String REQUEST_PRE_3U_PAY_FOR_SEAT = "1140004";// 支付预订座位
    String REQUEST_GETSERVICERECOMMENDATIONCARD = "1130050";
    String REQUEST_PERFORM_PLANE_PIC_WALL = "1060041";
    String REQUEST_PERFORM_PLANE_INFO = "1060042";
    String REQUEST_UPLOAD_FLY_ROUTE = "1060043";
    String REQUEST_GET_SCENIC_AREA = "1060044";
    String REQUEST_GET_OFFLINE_TRAIL = "1060045";
    /**
     * This holds "200107", the same as REQUEST_get_user_head_photo further down; both share the
     * word partner "gethead".
     */
    String REQUEST_GET_USER_HEAD_PHOTO = "200107";     // 获得用户头像(动态头像)
    String REQUEST_get_user_head_photo_NAME = "gethead";

    String REQUEST_getmobilevalidatecode = "200230";
    
    String REQUEST_GET_MESSAGELIST ="1080001";//获取消息列表
    String REQUEST_SET_MESSAGE_CLICK ="1080002";//消息点击数上报


    String REQUEST_GET_AIRPORTWEATHER = "1150001"; //获取机场天气信息

    String REQUEST_GET_TRIPLIST = "1011014";
    String REQUEST_GET_CERT_TYPE_STATUS = "1011022";//返回证件状态
    //获取我的行程
    String REQUEST_GETMYTRIP2013 = "300501";
    // 加入行程
    String REQUEST_ADD_TRIP = "1011065";
    //乘机人查询
    String REQUEST_SEARCHFLYBYCODE_NEW = "1060029";
    //登机牌出现之前的登机和取票提示
    String REQUEST_BOARDING_CARD="1401001";
    /**
     * This code is distinct from REQUEST_BOARDING_CARD just above; the two are different Strings.
     */
    String REQUEST_BOARDING_CARD_FROM_HUAWEI="1401015";


    String REQUEST_GET_LINE_UP_FLIGHT_LIST = "1060039";// 获取排队航班列表
    String REQUEST_SUBTYPEEXPLAINATION = "1060038";
    String REQUEST_SUBCOMMONCONTACT = "1060036";
    String REQUEST_GETFLIGHTSTATUSLINK = "1060037";
    String REQUEST_SUBFLIGHTSTATUS_NEW = "1060032";//获取子父航班准点率
    String REQUEST_SETFFPPWD_VERICODE = "1101051"; // 获取短信验证码
    String REQUEST_AIRPORTHOME = "1030003";
    String REQUEST_ALIPAYAUTH = "300097";
    String REQUEST_AUTO_MAKEUP="1101073";//积分自动补签
    String REQUEST_NEW_SCAN="1100109";   //获取输入项
    String REQUEST_OBTAIN_KEY_TO_WE_CHAT_APP= "1100097";  //获取密钥到微信APP

    //行程单认证
    String REQUEST_TRIP_VERIFY = "1011026"; // 行程单认证
    String REQUEST_TRIP_VERIFY_TO_GET_DEATIL= "1011025"; // 实时获取行程单
    String REQUEST_ROVAL_TOPIC = "1701071";//点赞接口

    // 社交：
    String REQUEST_SOCIAL_INTRO_COMMIT   =  "1107006";  //社交-整理自我介绍
    String REQUEST_SOCIAL_LABEL_SAVE     =  "1107008";  //个人标签(个人偏好，语言标签)的修改
    String REQUEST_SOCIAL_PRIVATE_CHAT_SWITCH = "1107009";
    String REQUEST_SOCIAL_PERSONAL_CENTER = "1107010";    //社交-个人中心
    String REQUEST_SOCIAL_LABEL_EDIT   = "1107011";    //社交-编辑个人标签页面的接口
    String REQUEST_SOCIAL_LABEL_VERIFY   = "1107013";
    String REQUEST_SOCIAL_DO_HOMEPAGE_REPORT   =  "1107015";  //社交-举报接口
    String REQUEST_SOCIAL_HOMEPAGE_REPORT_CONTENT   =  "1107016";  //社交-举报选择理由接口
    String REQUEST_SOCIAL_HOMEPAGE_SWITCH   =  "1107014";  // 切换社交内容扩展至首页
    String REQUEST_SOCIAL_SOCIAL_DATA   =  "1107017";  // 社交属性数据自动更新
    String REQUEST_EDIT_USER_PLUGIN   =  "1107022";    //编辑模式
    
        
    String REQUEST_BAO_TOPIC   = "1701241";    //打赏
    String REQUEST_DEL_TOPIC   = "1701221";   //删除主题帖

    String REQUEST_HOTMAP_PREVIEW = "1107023";   // 航班热点图信息
    String REQUEST_BLOCK_SWITCH = "1107025";  // 社交-群黑屏
    String REQUEST_SAVE_EDIT = "1107030"; // 编辑模式页面的保存按钮
    String REQUEST_GET_GROUP_RECOMMENDED   =  "1107027";  //分享社交，获取群组推荐
    
    String REQUEST_SEAT_PASSENGER   =  "1107021";  //（座位邻座交换）
    String REQUEST_DELETE_GROUP_CHAT = "1107028";  //退出群组
    String REQUEST_GET_PRIVATE_CHAT_INFO  = "1107026";  //私聊信息获取   

    String REQUEST_CHECKINFAILED = "200256"; // 未值机提醒

    String REQUEST_SET_NEW_PWD = "1100111";

    String REQUEST_VERIFICATION_CODE = "1100061"; //获取验证码(注册，认证前验证)

    String REQUEST_SEARCHCLOSEFLIGHTS = "200362";   //查找附近航班
    String REQUEST_SEARCHCLOSEFLIGHTS_NAME = "searchcloseflights";

    String REQUEST_GET_FILE_MD5 = "1000015";  //获取文件MD5
    
    String REQUEST_CHECKIN_INTER_TRAVELS = "1402001";  // 国际航班登机提醒
    String REQUEST_AIRLINES_LIST = "1011108";
    String REQUEST_CURRENCY_LIST = "1011109";
    String REQUEST_CANCEL_AUTH = "1011202";// 取消授权
  //行程认证的接口
    String REQUEST_AUTH_COMPANY = "1011201";// 认证企业信息列表
    String REQUEST_AUTH_COMPANY_AGREEMENT = "1011204";// 认证企业授权协议文案
    String REQUEST_AUTH_COMPANY_DUTY_CODE = "1011205";// 提交企业职务boss码
    String REQUEST_AUTH_COMPANY_LIST = "1011203"; // 提交企业授权协议--两种入口进来
    String REQUEST_VERIFYEXCHANGECODE = "310101"; // 兑换验证
    
    String REQUEST_TICKET_SERVICE_RECOMMEND_CARD= "1211019";
    String REQUEST_FACE_RECOGNITIO_UPLOAD = "1100098";
    /**
     * This shares "300326" with REQUEST_USERUPDATEENNAME further down.
     */
    String REQUEST_ACCOUNT_RENAME = "300326";// (修改通行证英文姓名（拼音）)
    String REQUEST_ACCOUNT_WECHAT_PAY_PARAMETER = "1100065";// (通过APP返回最终结果数据支持微信)
    //口令相关接口：
    String REQUEST_VERI_VERICODE = "1100053"; // 口令信息校验
    String REQUEST_GET_VERICODE = "1100052"; // 发送口令
    String REQUEST_RESET_PSW = "1100054"; // 重置密码
       /**
        * These lines are indented further, but Java gives indentation no meaning; they are
        * ordinary members of the interface with the same implicit modifiers.
        */
       String REQUEST_UPLOAD_IMG = "1100057";  //上传图片
       String REQUEST_GET_SOCIALCARD = "1100056";  //获取个人名片
       String REQUEST_ADDFFCCARD = "1110003";//同步添加ff卡信息
       String REQUEST_FFH_ORDER_LIST = "1110010";
       String REQUEST_FFH_ORDER_DETAIL = "1110011";
       String REQUEST_FFH_ORDER_CANCEL = "1110012";
        String REQUEST_ADD_FFH_CARD = "1110009"; // 乘家会订单绑定卡号
        String REQUEST_AUTH_RISK_TIP="1100076";//获取文案紧急情况代码等风险提示接口
        String REQUEST_EID_QUICK_AUTH  =  "1100107"; // 快速授权（不需要调用相机）
        String REQUEST_EID_CERT_VALIDATE  =  "1100104";   //提交身份证人像页数据-调认证接口
        String REQUEST_EID_NON_SUPPORT  =  "1100103";   //记录NFC不支持-分流到人脸表单
        String REQUEST_EID_PIC_UPLOAD  =  "1100101";   //提交人像面 照片
        String REQUEST_INTERNATIONAL_SELECT_SEAT_INFO  = "1402009"; // 国际航班查询座位信息

  // 会员详情
       String REQUEST_ACCOUNT_CERT = "1100050";// （证件信息绑定）
       String REQUEST_ACCOUNT_CERT_CONFLICT = "1100051";//证件绑定冲突确认
       String REQUEST_ACCOUNT_ADDCERT = "300316";// (用户证件添加)
       String REQUEST_ACCOUNT_LIST = "300318";// (用户证件列表)
       String REQUEST_EID_CERT_LIST = "1100106";//获取证件列表
       String REQUEST_ACCOUNT_TELECOM_AUTH = "1100069";// （三网认证）
       String REQUEST_ACCOUNT_WECHAT_AUTH = "1100066";// （通过APP返回最终结果数据支持微信）
       String REQUEST_ACCOUNT_AUTH = "1100093";// （NFC）
       String REQUEST_ACCOUNT_CERT_CANCEL_AUTH = "1100071";// 表单证件取消认证
       String REQUEST_ACCOUNT_WECHAT_DESC = "1100067";// (通过APP返回微信支持返回协议：描述支持、协议支持、协议地址)
       String REQUEST_EID_OCRPASSPORT = "1100105";
       String REQUET_EID_RESULT = "1100099";

        String REQUEST_HANDLE_FAST_PAY = "1130009";   //处理快捷支付
        String REQUEST_FAST_PAY_OPEN_STATUS = "1130008";   // 快捷支付获取支付状态信息

        String REQUEST_REPLY_LIST = "1701061";//获取评论列表接口
        String REQUEST_TOPIC_INFO = "1701041";//获取点赞评论信息接口

    String REQUEST_MAKEUP_LIST="1101075";//积分补签里程补签列表
    
    /**
     * The word "changepwd" lines up by name with REQUEST_changepwd ("100011"), while
     * "changepassword" sits under REQUEST_getpwd2_NAME. Match these constants by their values, not
     * by their names.
     */
    String REQUEST_changepwd_NAME = "changepwd";//忘记密码前的验证码验证口令接口
    String REQUEST_getpwd2_NAME = "changepassword";//忘记密码验证后的修改密码接口
    String REQUEST_NEWTHIRDPARTYAUTH="1101008";//第三方制定认证


    String REQUEST_BOUNDLISTINIT = "300167";


    String REQUEST_GET_ATF_SUPPORT = "1011009";

    String REQUEST_GetTripDetail = "1011015";
    String REQUEST_GET_MILEAGE_RECORD = "1110016"; //获取里程累计记录
    String REQUEST_GET_MILEAGE_RECORD_HELP = "1110017"; //获取累计里程的帮助页

    String REQUEST_DISTURB_SWITCH = "1107024";
    String REQUEST_TICKET_VERIFY = "1011024";

    // 超级助手（约车）
    String REQUEST_CRA_SERVICE_HOME_GET = "1090001"; // 专车服务获取主界面信息
    String REQUEST_CRA_SERVICE_HOME_MAP = "1090201"; // 专车服务获取地图信息
    String REQUEST_CRA_SERVICE_HOME_ADV = "1090120"; // 专车服务获取广告信息
    String REQUEST_CRA_SERVICE_SAVE_CAR_ORDER = "1090118"; // 保存下单信息
    String REQUEST_CRA_SERVICE_AGENT_SAVE_CAR_ORDER = "1090119"; // 保存下单信息——代叫
    String REQUEST_CRA_SERVICE_REFRESH_ORDER = "1090215"; // 获取专车订单信息
    String REQUEST_USERINFOINIT_NS = "300378"; // 获取用户信息（新）
        
    String REQUEST_ADDPEERS = "300004"; // 获取同乘人
    String REQUEST_MODIFY_EMAIL = "1090037";
    String REQUEST_FLIGHT_MODE = "1060040";
    String REQUEST_GETServiceList = "1161001";
    String REQUEST_USER_TERMINALINFO = "1090042"; // 上传终端数据
    String REQUEST_USER_LAITLANG = "1090043"; // 上传经纬度信息
    String REQUEST_USER_COMMENT = "1090128"; // 提交评论
    String REQUEST_GET_ESTIMATE_DIS_TIME   =  "1090024";  //专车预估时间和距离
    String REQUEST_GET_ESTIMATE_PRICE_lIST = "1090023";
    /**
     * This is declared next to REQUEST_GET_ESTIMATE_PRICE_lIST but holds a different value, so
     * both codes remain usable. The lowercase l is part of both names.
     */
    String REQUEST_GET_ESTIMATE_PRICE_lIST_NEW = "1090123";    //此协议替代上面的老协议调用api不变
    String REQUEST_UME_VOUCHER_LIST="1990001";//代金券列表
    String REQUEST_UME_VOUCHER_DETAIL = "1990002";//获取代金券详情
    String REQUEST_GETDRIVERLOCATION = "1090026";  // 司机实时位置
    // 代金券列表接口
    String REQUEST_VOUCHER_ORDER_LIST_PB = "1090117";

    String REQUEST_BOARDING_CARD_REFRESH = "1401004";


    String REQUEST_airportgate = "100045";
    String REQUEST_aircorptypelist_NAME = "aircorptypelist";
    String REQUEST_aircorptypelist = "100042";
    String REQUEST_airporttrafficdetail = "100051";
    String REQUEST_airporttrafficlist = "100046";
    String REQUEST_ATTENTIONMEMO= "1060035";
    String REQUEST_GETPASSBOOK_NEW = "1401016"; // 获取登机牌信息
    String REQUEST_GET_VERIFICATION_CODE = "1402013";
    String REQUEST_PREPAID = "1140002";
	/**
	 * This line is indented with a tab, like REQUEST_SKYPEASCENTERINFORULER further down;
	 * whitespace has no effect on the field.
	 */
	String REQUEST_SHOWSEATMAP_PREPAID = "1140001";
    String REQUEST_GETFFCCARDARILINELINE_MU     =  "1101001";
    String REQUEST_GETFFPLIST     =  "1101061";
    /**
     * REQUEST_GETFFPMILEAGE and REQUEST_GETFFPMILEAGE_MU hold different codes, and the _MU one is
     * the String form of the int REQUEST_MILEAGE.
     */
    String REQUEST_GETFFPMILEAGE                        =  "300911";  //抓取常旅客信息
    String REQUEST_GETFFPMILEAGE_MU                        =  "1101041";  //抓取常旅客信息
    /**
     * The two verification-code constants hold different values, so choosing the _NEW one changes
     * only which String is read.
     */
    String REQUEST_GETFFCCARDVERICODE_NEW                 =  "1110002";  //获取验证码
    String REQUEST_GETFFCCARDVERICODE       =  "1101011";  //获取验证码
    String REQUEST_GETFFCLIST                             =  "1110001";
    String REQUEST_GETFFCLIST_FOR_CHECKIN                 =  "1400020";  //通过门户获取常旅卡List信息
    String REQUEST_GETADDFFC                              =  "1110015";  //添加常旅客卡号信息
    String REQUEST_GETFFCTYPELIST                         =  "1110008";  //获取常旅客航空字母简写信息
    /**
     * REQUEST_DELETEFFP ("399002") and REQUEST_DELETEFFC ("1110013") carry different codes even
     * though their comments describe them the same way.
     */
    String REQUEST_DELETEFFP                              =  "399002";  //删除常旅客卡
    String REQUEST_DELETEFFC                              =  "1110013";  //删除常旅客卡
    String REQUEST_ADDMOBILE                              =  "200258";
    String REQUEST_ADDPASSWORD    =  "1110006";
    String REQUEST_THIRDACCOUNTBIND    =  "1100064";  //微信绑定

    String REQUEST_REGIST_NEW                                     =  "1100062";
    
    String REQUEST_HISTORY_USERPOINTDETAILS = "1102025";


    //--------------积分商城接口-----------
    String REQUEST_GETPRESENTDETAILRULER = "1102009";
    String REQUEST_SEARCHEXCHANGEDETAILRULER = "1102010";
    String REQUEST_USERPOINTSACTIVITY = "1102001";
    String REQUEST_SEARCHFLYBYCODESPE = "310027";
	String REQUEST_SKYPEASCENTERINFORULER = "1102016";//个人中心用户信息
    String REQUEST_SKYPEASPREDICTDETAIL = "1102017";
    String REQUEST_SKYPEASPREDICTHOME = "1102018";
    
    //--------------积分商城接口-----------
    String REQUEST_USERPOINTDETAILS = "1102005";//获取积分明细
    String REQUEST_EIDCHECK     =  "300099";  //电子登核验

    String REQUEST_GET_PUNCTUALITY_INFO = "1060031"; //航班准点率

    String REQUEST_PIC_DETAIL = "1800110";
    String REQUEST_PIC_RECOMMEND = "1800109";
    String REQUEST_PIC_WALL_ALL = "1800107";
    String REQUEST_PIC_WALL_DYNAMICE = "1800108";
    String REQUEST_PIC_WALL_INIT = "1800105";

    String REQUEST_GET_PROMOTION = "1090028";    //活动列表
    String REQUEST_SEARCHSOURCEIDBYTERMINAL = "1070003";

    String   REQUEST_POS_AGREEMENT = "1130007";

    String REQUEST_HOTEL_PICTURE_COLLECTION = "1011047"; // 酒店信息收集
    String REQUEST_CHANGE_SEAT = "1400018";//更换座位信息

    String REQUEST_ADRESS_SEARCH                = "300768";  //获取地址自动补全

    String REQUEST_FLIGHT_SPEED_USER_VOTE  = "1800122";
    String REQUEST_HOME_HOTEL_DETAIL = "1011043";

    String REQUEST_BOARDING_CARD_REFRESH_IMMIGRATION="1401005";
    String REQUEST_GET_FULL_INTEREST = "1110019";
    String REQUEST_UPDATE_GENDER = "1100058";//修改登录用户性别
    String REQUEST_MILEAGE_LIST="1101074"; //里程
    String REQUEST_UPDATE_OCCUPATION = "1100060"; // 修改职业
    String REQUEST_GETRECORD = "300601";//从服务器取得登记相关信息
    String REQUEST_GET_OCCUPATIONLIST = "1100059"; // 获取职业列表
    String REQUEST_HOME_HOTEL_LIST = "1011039";


    String    REQUEST_TRAVEL_PROOF_SEND_EMAIL     =  "1011051"; //行程单自动翻译发送邮件
    String    REQUEST_TRAVEL_PROOF_CARSERVICE       =  "1011052"; // 获取用户提示状态和getcheckinurl
    String    REQUEST_TRAVEL_PROOF_TYPE       =  "1011053"; // 获取行程单翻译类型
    String    REQUEST_TRAVEL_PROOF_TICKET       =  "1011054"; // 通过三字码获取车票信息
    String    REQUEST_TRAVEL_PROOF_INIT      =  "1011055"; //行程证明初始化
    String    REQUEST_TRAVEL_PROOF_GET_TIPS      =  "1011056"; //行程证明广告
    String REQUEST_GET_INVOICE_LIST="1090138";  //获取所有发票信息
    String REQUEST_GET_INVOICE_HISTORY_LIST="1090039";  //获取发票历史列表
    String REQUEST_GET_INVOICE_STATUS="1090040";  //获取发票状态信息
    String REQUEST_FILTER_INVOICE_LIST="1090222";  //过滤发票列表，根据给定条件信息

    String REQUEST_GET_FFP_AIRCOPR_LIST = "1050030";
    String REQUEST_CHANGE_FFP_CONFIG = "1050020";
    String REQUEST_GET_FFP_LIST = "1050010";

    String REQUEST_getfriendslist = "100080";
    /**
     * This aliases REQUEST_GET_USER_HEAD_PHOTO; both names hold "200107".
     */
    String REQUEST_get_user_head_photo = "200107";     // 获得用户头像(动态头像)
    String REQUEST_searchflybyarea       = "300028";// app切到后台，重新进入前台，核实数据

    String REQUEST_GETTOPICLIST = "1701031";//获取话题列表接口

    String REQUEST_RECORD_HUAWEI_WALLET = "1401003";

    String REQUEST_DELETESUBCOMMONCONTACT = "1060034";
    String REQUEST_MSGNOTICESET = "1000020";

    String REQUEST_COMMENT_PUBLISH ="1800102";

    String REQUEST_CANCEL_SELECT_SEAT = "1402007";

    String REQUEST_GETFLIGHTPATHBYFLIGHTNORULER = "1060028";  //按航班号进度查询

    String REQUEST_ADD_PEER = "1402005";

    String REQUEST_GET_NATION_LIST = "1100070"; // （获取国籍列表）
    String REQUEST_CLOSE_REC_GROUP = "1107029";  //关闭雷达 同时退出相应群组

    String REQUEST_GET_PLOCATION          =  "300774";  //获取变更后当前GPS

    String NET_NAVI_BASIC_DATA = "1091001";
    /**
     * This is a lowercase key string like those at the top, not a digit code, even though it sits
     * among the codes.
     */
    String REQUEST_RPARAMS = "rparams";

    String REQUEST_ACCOUNT_DELECERT = "300349";
    String REQUEST_ACCOUNT_EDITCERT = "300317";
    String REQUEST_ACCOUNT_LOGOUT = "1100073";
    String REQUEST_ACCOUNT_LOGOUT_REASONS = "1100074";
    String REQUEST_COMMIT_LOGOUT = "1100075";
    String REQUEST_ADDFFP = "399000";
    String REQUEST_ADDFFP_VERICODE = "1101031";
    String REQUEST_ADDPEERS_FOR_BOOK = "300009";
    String REQUEST_UPDATE_PEERLIST = "300001";

    String REQUEST_ADDTRAVEL_BYEVIDENCE = "1011104";
    String REQUEST_ADDTRAVEL_BYEVIDENCE_CHECK = "1011107";
    String REQUEST_ADDTRAVEL_BYPNR = "1011103";
    String REQUEST_ADDTRAVEL_BYTKTNO = "1011102";
    String REQUEST_ADDTRAVEL_EDIT_RECORD_INFO = "1011106";
    String REQUEST_ADDTRAVEL_HOME = "1011101";
    String REQUEST_ADDTRAVEL_RECORD_LIST = "1011105";

    String REQUEST_ADD_TOPIC = "1701021";
    String REQUEST_COMMENT_TOPIC = "1701051";

    String REQUEST_AUTH_MANAGEMENT_LIST = "1100079";
    String REQUEST_AUTH_MANAGEMENT_SWITCH_CHANGE = "1100080";
    String REQUEST_AUTH_NEW_DEVICE = "1100094";
    String REQUEST_AUTH_WECHAT_APPLET = "1100082";
    String REQUEST_CMCC_AUTH = "1100078";
    String REQUEST_CERTID_VERIFY = "1100110";
    String REQUEST_CONFLICT_STRICT_AUTH_LIST = "1100096";
    String REQUEST_GUIDE_PRIVACY_DECLARATION = "1100072";
    String REQUEST_ISTHIRDACCOUNTBINDED = "1100063";

    String REQUEST_BOARDING_CARD_ADD_TO_WALLET = "1402010";
    String REQUEST_WALLET_DELETE = "1401017";
    /**
     * The two constants here both hold "1000004", so a code read back with that value cannot be
     * tied to just one of them.
     */
    String REQUEST_RECORD_HUAWEI_JUMP = "1000004";
    String REQUEST_SHARE_STATISTICS = "1000004";

    // 停车服务
    String REQUEST_GETPARKINGRESERVEINFO = "1170001";
    String REQUEST_GETPARKINGCREATEORDER = "1170002";
    String REQUEST_UPDATEPARKINGORDERDETAIL = "1170003";
    String REQUEST_CANCELPARKINGORDER = "1170004";
    String REQUEST_GETPARKINGORDERLIST = "1170005";
    String REQUEST_GETPARKINGORDERDETAIL = "1170006";
    String REQUEST_GETPARKINGADDCARINFO = "1170007";
    String REQUEST_GETPARKINGCARHISTORY = "1170008";

    String REQUEST_CANCEL_INTERNATIONAL_CKI = "1400019";
    String REQUEST_SELECT_SEAT_INFO = "1400017";
    String REQUEST_GETPSGDETAILLIST = "1402002";
    String REQUEST_CONFIRM_PAYING_SEAT_ORDER = "1140008";
    String REQUEST_INITCKIPROTECTSWITCHRULER = "1103001";
    String REQUEST_UPDATECKIPROTECTSWITCHRULER = "1103002";

    String REQUEST_CARBALANCEANDCHARGE = "1090006";
    String REQUEST_SAVE_ORDER = "1090018";
    String REQUEST_GETSHENZHOUALIPAYPARAM = "1090019";
    String REQUEST_GETSHENZHOUPAYSTATUS = "1090020";
    String REQUEST_DRIVERSERVICECOMMENT = "1090027";
    String REQUEST_GETFREECARSERVICE = "1090030";
    String REQUEST_GETCARORDERDETAIL = "1090108";
    String REQUEST_CHECK_QUICK_PAY_CONTRACT = "1090150";

    String REQUEST_CARD_SETTING = "1110014";
    String REQUEST_GET_CARD_DETAIL = "1110004";
    String REQUEST_GET_FFH_AUTHCODE = "1110018";
    String REQUEST_UPLOAD_FACE = "1110021";
    String REQUEST_GETAVAILFFP = "300602";
    String REQUEST_MAKEUP_MILEAGE = "1101072";

    // 评论
    String REQUEST_COMMENT_DELETE = "1800007";
    String REQUEST_COMMENT_REPORT = "1800008";
    String REQUEST_COMMENT_PRAISE = "1800010";
    String REQUEST_COMMENT__REPLY = "1800011";
    String REQUEST_COMMENT_REPLY_REPORT = "1800012";
    String REQUEST_COMMENT_DELETE_REPLY = "1800013";
    String REQUEST_COMMENT_HISTORY_LIST = "1800016";
    String REQUEST_COMMENT_INIT_PUBLISH = "1800101";
    String REQUEST_COMMENT_DETAIL_PAGE = "1800103";
    String REQUEST_COMMENT_HOME = "1800104";

    String REQUEST_FLIGHT_SPEED_REPORT_LIST = "1800111";
    String REQUEST_FLIGHT_SPEED_REPORT_DETAIL = "1800112";
    String REQUEST_FLIGHT_SPEED_REPORT_DELETE_COMMENT = "1800113";
    String REQUEST_FLIGHT_SPEED_REPORT_COMMENT_DETAIL = "1800114";
    String REQUEST_FLIGHT_SPEED_REPORT_PUBLISH_COMMENT = "1800115";
    String REQUEST_FLIGHT_SPEED_REPORT_COMMENT_PUBLISH = "1800116";
    String REQUEST_FLIGHT_SPEED_REPORT_PRAISE = "1800117";
    String REQUEST_FLIGHT_SPEED_REPORT_COMMENT_LIST = "1800118";

    String REQUEST_CrashFeedback = "200303";
    String REQUEST_UpdateDeviceToken = "200130";
    String REQUEST_MSG_SETTINGS = "200400";
    String REQUEST_cancelsubfs = "200305";
    String REQUEST_GETFLIGHTROUTEFLOWDIAGRAM = "200368";

    // 行程
    String REQUEST_MAKETRIPBYDETR = "1011003";
    String REQUEST_MAKETRIPBYWEB = "1011004";
    String REQUEST_MAKERIPBYTICKET = "1011005";
    String REQUEST_GETMAKETRIPLIST = "1011006";
    String REQUEST_DELETETRIP = "1011008";
    String REQUEST_SEND_AIRTRAVELCERTIFICATE = "1011010";
    String REQUEST_GETAIRTRAVELCERTIFICATE = "1011011";
    String REQUEST_SEARCHBYCODEPNR = "1011012";
    String REQUEST_MAKETRIPBYPNR = "1011013";
    String REQUEST_GETTRIPSTAT_NEW = "1011020";
    String REQUEST_GET_ANNUAL_TRIPSTAT = "1011021";
    String REQUEST_HOME_TRIP_LIST = "1011037";
    String REQUEST_TRIP_EXPORT = "1011038";
    String REQUEST_DELETEHOTEL = "1011045";
    String REQUEST_GETITINERARYDETAIL_TRIP = "1011207";
    String REQUEST_SENDITINERARYBYEMAIL = "1011208";

    // 航班
    String REQUEST_GETFLIGHTPATHBYREGIONRULER = "1060025";
    String REQUEST_GETFLIGHTPOSBYFLIGHTNORULER = "1060026";
    String REQUEST_GETFLIGHTPATHBYSEGRULER = "1060027";
    String REQUEST_GET_PREFLIGHT_INFO = "1060030";
    String REQUEST_GETSUBFLIGHTLIST = "1060033";
    String REQUEST_GET_BAGGAGE_TURN_DATA = "1060053";
    String REQUEST_GETAIRPORTINDOORMAPID = "1070001";
    String REQUEST_GETAIRPORTGATEINDOORMAPID = "1070002";

    // 支付
    String REQUEST_GETCOMMONPAYPARAM = "1130003";
    String REQUEST_GETCOMMONPAYSTATUS = "1130004";
    String REQUEST_GETCOMMONPAYPARAM_NEW = "1130005";
    String REQUEST_THIRD_PAY_PARAMETER = "1130047";

    // 积分商城
    String REQUEST_SKYPEASCENTERGUESSBET = "1102003";
    String REQUEST_GETEXCHANGECENTRERULER = "1102006";
    String REQUEST_GETEXCHANGERECORDRULER = "1102007";
    String REQUEST_SKYPEASPREDICTBET = "1102020";
    String REQUEST_SKYPEASRECORDLIST = "1102021";
    String REQUEST_SKYPEASCENTERGETRECLIST = "1102022";
    String REQUEST_SKYPEASCENTERGETJOURNEYLIST = "1102023";
    String REQUEST_SKYPEASPREDICTPARTICULAR = "1102024";
    String REQUEST_GETEXCHANGEINFO = "1102027";
    String REQUEST_SKYPEASGUESSRECORDLIST = "1102029";
    String REQUEST_SKYPEASPREDICTRECORDLIST = "1102030";

    // 座位图
    String REQUEST_SEATMAP_HISTORY_TRIP_INTERNET = "1402016";
    String REQUEST_SEATMAP_REAL_TIME = "1402032";
    String REQUEST_SEATMAP_BOOK = "1402033";
    String REQUEST_SEATMAP_CANCEL_BOOK = "1402034";
    String REQUEST_SEATMAP_MULTIPLE_RESERVE = "1402035";
    String REQUEST_SEATMAP_MULTIPLE_EMPTY = "1402036";
    String REQUEST_SEAT_EXCHANGE = "1402037";
    String REQUEST_SEATMAP_HISTORY_TRIP = "1402039";
    String REQUEST_SEAT_PROPERTY = "1402040";
    String REQUEST_SEATMAP_EMPTY = "1402041";

    String REQUEST_MAKE_CABIN_AS_ROOM = "1107019";
    /**
     * This has the same value as REQUEST_COMMAND near the top.
     */
    String REQUEST_GET_SCAN_RESULT = "400001";
    String REQUEST_STARTUP_NEW = "1000011";
    String REQUEST_UME_ORDER_LIST = "1000006";
    String REQUEST_PLUGIN_LOG = "1000007";
    /**
     * REQUEST_UPGRADE is the String "100003", while REQ_UPGRADE is the int 3; they belong to
     * different groups and are compared against different types.
     */
    String REQUEST_UPGRADE = "100003";
    String REQUEST_USERUPDATECHNNAME = "300325";
    /**
     * This shares "300326" with REQUEST_ACCOUNT_RENAME, while REQUEST_USERUPDATECHNNAME just above
     * holds "300325".
     */
    String REQUEST_USERUPDATEENNAME = "300326";
    String REQUEST_searchtk_NEW = "300053";
    String REQUEST_twitterbundelhaslgn = "300173";
    String REQUEST_GET_AIRPORT = "300769";

    String REQUEST_aircorpswtel = "100041";
    String REQUEST_aircorpswtel_NAME = "aircorpswtel";
    String REQUEST_aircorptktel = "100040";
    String REQUEST_aircorptktel_NAME = "aircorptktel";
    String REQUEST_aircorptypedetail = "100043";
    String REQUEST_aircorptypedetail_NAME = "aircorptypedetail";
    String REQUEST_airporttel = "100044";
    String REQUEST_airporttel_NAME = "airporttel";
    /**
     * REQUEST_changepwd is a digit code; the word that pairs with it by name is the value of
     * REQUEST_changepwd_NAME, declared earlier.
     */
    String REQUEST_changepwd = "100011";
    String REQUEST_getaircorpdetail = "100039";
    String REQUEST_getaircorpdetail_NAME = "getaircorpdetail";
    String REQUEST_getaircorplist = "100038";
    String REQUEST_getaircorplist_NAME = "getaircorplist";
    String REQUEST_getfriendsdetail = "100081";
    String REQUEST_getintinerydetail_trip_NAME = "getintineryinfo";
    String REQUEST_loginNew_NAME = "userlogin";
    String REQUEST_mapbarnear = "100067";
    String REQUEST_mapbarnear_NAME = "mapbarnear";
    String REQUEST_newALIPAYAUTH = "1105002";
    String REQUEST_newALIPAYLOGIN = "1105001";
    String REQUEST_newtwitterlogin = "1101010";
    String REQUEST_updateairports = "200157";
    String REQUEST_updateairports_NAME = "updateairports3";

    // 请求编号
    int REQ_ACCOUNTCERT = 334;
    int REQ_ADDFLY = 23;
    int REQ_ADDHOTEL = 13;
    int REQ_ADDMEETING = 14;
    int REQ_ADDMOBILE = 258;
    int REQ_ADDOTHER = 16;
    /**
     * REQ_ADDPEERS is 4, the same as REQ_GETWEATHER.
     */
    int REQ_ADDPEERS = 4;
    int REQ_ADDTRAFFIC = 15;
    int REQ_ADD_ATTENTION = 76;
    int REQ_AIRPORTHOME = 350;
    int REQ_ALWCHGID = 35;
    /**
     * 999 here and 988 in REQ_GETMAPLIST stand well apart from the other REQ_ numbers, which all
     * stay below 700.
     */
    int REQ_APPROVAL = 999;
    int REQ_CHANGEPWD = 11;
    int REQ_CHANGERELATION = 221;
    /**
     * REQ_CHANGESEAT is 6, the same as REQ_USERREG.
     */
    int REQ_CHANGESEAT = 6;
    int REQ_CHECKINFAILED = 256;
    int REQ_CHECKINTRAVELS = 2;
    int REQ_CHECK_IN_INFO = 156;
    int REQ_CHECK_MOBILE_VALIDATECODE = 232;
    int REQ_CLICKMEGS = 365;
    /**
     * Zero is also the default for any int field or array element, so a request number that was
     * never set reads the same as REQ_COMMON.
     */
    int REQ_COMMON = 0;
    int REQ_CrashFeedback = 304;
    int REQ_DELETEHISTORY = 255;
    int REQ_DELETEMEGS = 363;
    int REQ_DELETETRAVEL = 333;
    int REQ_DELETE_ATTENTION = 77;
    int REQ_DELHOTEL = 18;
    int REQ_DELMSG = 26;
    int REQ_DELTRAVEL = 17;
    int REQ_FAVORITEPEOPLE = 1;
    int REQ_GETADDRESSRESUTL = 251;
    int REQ_GETADDRSSHISTORY = 250;
    int REQ_GETAIRPORTLIVETEMP = 355;
    int REQ_GETAIRPORTLIVETRAFFIC = 356;
    int REQ_GETAIRPORTLIVEVISI = 352;
    int REQ_GETAPPLOCKRESULT = 358;
    /**
     * This is the int 602, while REQUEST_GETAVAILFFP is the String "300602"; they are separate
     * constants of different types.
     */
    int REQ_GETAVAILFFP = 602;
    int REQ_GETBOARDINGINFO = 185;
    int REQ_GETCERTSTATUS = 257;
    int REQ_GETCHECKINREMIND = 153;
    /**
     * This is 2, the same as REQ_CHECKINTRAVELS above.
     */
    int REQ_GETCLIENTAD = 2;
    /**
     * This is 1, the same as REQ_FAVORITEPEOPLE.
     */
    int REQ_GETCLIENTID = 1;
    int REQ_GETFLIGHTMSG = 149;
    int REQ_GETFLIGHTPOS = 154;
    int REQ_GETFLIGHTROUTE = 361;
    int REQ_GETFLYINFO = 54;
    int REQ_GETHOTPOINT = 187;
    int REQ_GETINDEX = 12;
    int REQ_GETINVOICEBASE = 252;
    int REQ_GETINVOICEINPUT = 253;
    int REQ_GETINVOICELIST = 254;
    int REQ_GETLATESTBOARDINGPASSINFO = 357;
    int REQ_GETMAPLIST = 988;
    /**
     * This is 153, the same as REQ_GETCHECKINREMIND just above.
     */
    int REQ_GETMOBILECHECKIN = 153;
    int REQ_GETMSG = 25;
    int REQ_GETMYTRIP2013 = 503;
    int REQ_GETPASSBOOK = 220;
    int REQ_GETPWD = 10;
    /**
     * This is 304, the same as REQ_CrashFeedback.
     */
    int REQ_GETSTATUSBYFLYLIST = 304;
    /**
     * This is 12, the same as REQ_GETINDEX.
     */
    int REQ_GETTRAVEL = 12;
    int REQ_GETTRIPSTAT = 500;
    int REQ_GETUSERINFO = 5;
    /**
     * This is 4, the same as REQ_ADDPEERS.
     */
    int REQ_GETWEATHER = 4;
    int REQ_GET_CENT_AND_CERT = 81;
    int REQ_GET_FRIENDS_DETAIL = 80;
    int REQ_GET_FRIENDS_LIST = 79;
    int REQ_GET_ISNEED_VALIDATECODE = 230;
    int REQ_GET_MOBILE_VALIDATECODE = 231;
    int REQ_GET_TRIP_DETAIL = 103;
    int REQ_GET_openfire_user_head = 110;
    int REQ_GET_openfireonlineuser = 105;
    /**
     * This is 255, the same as REQ_DELETEHISTORY.
     */
    int REQ_GetCheckinURL = 255;
    int REQ_GetFriendInfo = 227;
    /**
     * This is 220, the same as REQ_GETPASSBOOK.
     */
    int REQ_GetFriendList = 220;
    int REQ_GetSquareInfo = 226;
    int REQ_GetSuggest = 142;
    int REQ_GetTravelMsg = 150;
    int REQ_Getfaq = 143;
    int REQ_IFHAVEEXCHANGECODE = 111;
    int REQ_IMPORT_JOURNEY = 84;
    int REQ_INSTALL = 72;
    int REQ_INVITEFRIEND = 222;
    int REQ_INVITE_FRIENDS = 86;
    int REQ_LOGIN = 31;
    int REQ_LOGINAUTO = 34;
    /**
     * This is 5, the same as REQ_GETUSERINFO.
     */
    int REQ_PACHECKIN = 5;
    int REQ_PUNCTUALITYRATE = 155;
    /**
     * This is 111, the same as REQ_IFHAVEEXCHANGECODE.
     */
    int REQ_QQBUNDELHASLGN = 111;
    /**
     * This is 256, the same as REQ_CHECKINFAILED.
     */
    int REQ_RECORDHISTORY = 256;
    int REQ_RELIEVEBOUND = 104;
    int REQ_RESPONSE_INVITATION = 223;
    int REQ_SAME_TRIP = 85;
    int REQ_SEARCHCLOSEFLIGHTS = 362;
    int REQ_SEARCHFLYBYAREA = 28;
    int REQ_SEARCHFLYBYCODE = 27;
    int REQ_SEARCHTK = 53;
    int REQ_SEARCH_international_tk = 199;
    /**
     * This is 154, the same as REQ_GETFLIGHTPOS.
     */
    int REQ_SETMOBILE = 154;
    int REQ_SETNOTICE = 9;
    int REQ_SETTRAVELVIEW = 8;
    int REQ_SET_ACTIVITY_VISIBLE = 83;
    int REQ_SHOWSEATMAP = 3;
    int REQ_STARTUP = 71;
    int REQ_SUBMITPHOTO = 75;
    int REQ_Search_stop = 135;
    int REQ_TENCENTTWITTERBUNDEL = 108;
    int REQ_TENCENTTWITTERBUNDELHASLGN = 107;
    int REQ_THIRDPARTYAUTH = 163;
    int REQ_TICKETREFUND = 268;
    int REQ_TICKET_VERIFY = 260;
    /**
     * This is 254, the same as REQ_GETINVOICELIST.
     */
    int REQ_TMPUSERUPDATE = 254;
    int REQ_TRIP_VERIFY = 261;
    int REQ_TRIP_VERIFY_TO_GET_DETAIL = 262;
    int REQ_TWITTERBUNDEL = 33;
    int REQ_TWITTERBUNDELHASLGN = 52;
    int REQ_TWITTERLOGIN = 32;
    int REQ_TWITTERSHARE = 24;
    int REQ_UNREAD_MSG = 87;
    /**
     * This is 257, the same as REQ_GETCERTSTATUS.
     */
    int REQ_UPDATECITYLIST = 257;
    int REQ_UPDATEMEGS = 364;
    /**
     * This is 3, the same as REQ_SHOWSEATMAP.
     */
    int REQ_UPGRADE = 3;
    int REQ_UPHOTEL = 19;
    int REQ_UPLOAD_CONTACTS = 78;
    int REQ_UPMEETING = 20;
    int REQ_UPOTHER = 22;
    int REQ_UPTRAFFIC = 21;
    int REQ_USERCITYSET = 36;
    /**
     * This is 6, the same as REQ_CHANGESEAT.
     */
    int REQ_USERREG = 6;
    int REQ_USERREG_TENCENT = 109;
    int REQ_USER_INFO_UPDATE = 82;
    int REQ_USER_INFO_UPDATE_FOR_AUTO = 118;
    int REQ_USRSET = 7;
    int REQ_UpdatePersonalInfo = 645;
    int REQ_VERIFYETK = 29;
    int REQ_VERIFYEXCHANGECODE = 101;
    int REQ_VERIFYNOTE = 30;
    int REQ_aircorpswtel = 41;
    int REQ_aircorptktel = 40;
    int REQ_aircorptypedetail = 43;
    int REQ_aircorptypelist = 42;
    int REQ_airportgate = 45;
    int REQ_airporttel = 44;
    int REQ_airporttrafficdetail = 51;
    int REQ_airporttrafficlist = 46;
    int REQ_airportxy = 68;
    int REQ_appabout = 60;
    int REQ_boardingPass = 129;
    int REQ_dosuggest = 62;
    int REQ_exchangeaccount = 128;
    int REQ_getPersonalInfo = 654;
    int REQ_getPlaneModelMap = 141;
    int REQ_getTravelStat = 121;
    int REQ_getaircorpdetail = 39;
    int REQ_getaircorplist = 38;
    int REQ_getairportvisibility = 115;
    int REQ_getcent = 61;
    int REQ_gethistorytravel = 120;
    int REQ_getmyinvite = 66;
    int REQ_getofflinemsg = 224;
    int REQ_goutcont = 49;
    int REQ_goutdirlist = 47;
    int REQ_gouttitlelist = 48;
    int REQ_intinerydetail = 114;
    int REQ_iscertmob = 64;
    int REQ_ischeckin = 59;
    int REQ_mapbar84to02 = 70;
    int REQ_mapbarbusbigcity = 102;
    int REQ_mapbarbykeytype = 65;
    int REQ_mapbarbykeyword = 57;
    int REQ_mapbarcontbyxy = 58;
    int REQ_mapbardriver = 101;
    int REQ_mapbarnear = 67;
    /**
     * This is 224, the same as REQ_getofflinemsg.
     */
    int REQ_receivemsg = 224;
    int REQ_searchairport = 50;
    int REQ_searchflybag = 116;
    int REQ_tencent_twitterappkey = 106;
    int REQ_twitterappkey = 37;
    int REQ_updateairports = 157;
    /**
     * This is 222, the same as REQ_INVITEFRIEND.
     */
    int REQ_usercertauthnew = 222;

    /**
     * RETURN_CODE_SUCCES_VALUE is 1, equal to RETURN_TYPE_STRING, JSON_SUCCESS and
     * NET_RETURN_SUCCESS. Code that checks for 1 therefore cannot tell from the number which of
     * these was meant.
     */
    int RETURN_CODE_SUCCES_VALUE = 1;
    /**
     * RETURN_TYPE_BYTE (2) is declared before RETURN_TYPE_STRING (1), so declaration order does
     * not follow numeric order.
     */
    int RETURN_TYPE_BYTE = 2;
    int RETURN_TYPE_STRING = 1;


    /**
     * The explicit public static final here changes nothing, since every other field in the
     * interface already has these modifiers implicitly.
     */
    public static final String EID_CANCEL_SERVICE=	            "1100086";	    //电子登记服务用户主动退出已授权
    public static final String EID_GET_IDENTITY=	            "1100084";	    //身份认证
    public static final String EID_FACE_ID_CHECK= 	            "1100085";	    //人脸识别校验
    public static final String EID_GET_USER_PROTOCOL= 	        "1100087";	    //获取协议内容
    /**
     * None of the EID_ codes repeats a REQUEST_ code, even though they sit in the same numeric
     * range as codes such as REQUEST_ACCOUNT_AUTH ("1100093").
     */
    public static final String EID_FACE_ID_CHECK_RESULT = "1100089";// 再次查询人脸联网审核状态接口
    public static final String EID_UPLOAD_READCARD_ERROR = "1100092"; // nfc 读卡错误后,将识别的身份证图片，及问题上传上来
    public static final String EID_BINDPHONE_LOGIN	    =	"1101101";  //	绑定手机登录，登录流程
    /**
     * EID_loginNew ("1101100") differs from REQUEST_loginNew ("1100033") even though the names end
     * alike.
     */
    public static final String EID_loginNew	            =	"1101100";            // 登录支持设备新用户或更新资料


}
