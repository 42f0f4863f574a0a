package com.norsabex.sdk.common.network.constant;

/**
 * 更新本逻辑同时需要更新UmeNetError
 */
public class RequestErrorType {

    /** 请求成功 */
    public static final int SUCCESS = 0;

    /** 网络异常 */
    public static final int NETWORK = 1;

    /** 服务返回命令 */
    public static final int SERVER_COMMAND = 2;

    /** 服务端业务错误 */
    public static final int SERVER_BUSINESS = 3;

    /** 服务端系统错误 */
    public static final int SERVER_SYSTEM = 4;

    /** 数据解析异常 */
    public static final int EXCEPTION = 5;

}
