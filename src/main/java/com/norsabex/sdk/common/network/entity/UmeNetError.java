/*
 * One result or error record, built from an OkGo Response, from an exception, or through the
 * static network and exception factories. For a response, init first copies the HTTP code and
 * message, then overlays the envelope fields of the body. Next it takes the error block from
 * s2cRspBodyWrapPB or presp, choosing by the Content-Serialize header, and assigns a
 * RequestErrorType. Callers then ask canParseData, isServerCommand or checked, may mute the hint
 * through setBlockHint, and can dump the record as JSON with toString.
 */
package com.norsabex.sdk.common.network.entity;

import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.network.constant.RequestErrorType;
import com.norsabex.sdk.common.network.strategy.BlockHintStrategy;
import com.norsabex.sdk.common.network.utils.Convert;

public class UmeNetError {

    /**
     * 包含网络成功，但是后台报错的也在内
     */
    private long errorCode;
    private String errorMessage;
    private transient Throwable exception; // left out of toString()'s JSON: Gson cannot write a Throwable (its cause is itself)
    private String request;// 请求交易码 为了分析接口问题专用
    /**
     * One of the RequestErrorType values; it stays 0, which is SUCCESS, when nothing assigns it,
     * as with the no-argument constructor.
     */
    private int errorType;

    /**
     * 有些业务特殊化导致和公告不一致 目前看只有判断公告
     */
    private int hinttype; // 指定客户端弹出提示框的方式(0-toast,1-dialog,2-不弹出,3-带跳转的dialog)
    private String parameter;// 执行该命令传递过来的参数
    private String targetPageId; // 执行该命令跳转到对应的页面ID If（hinttype == 3)
    private Dialog dialog; // 弹出的提示框If ( | hinttype == 1 |hintType == 3 )

    /**
     * json格式未搞掉
     */
    private String pver;
    /**
     * Starts at 1, the success value of CommonResponse.pret; init replaces it only when a body is
     * present.
     */
    private int pret = 1;// 1 ok
    private String pname; // C2S RPID
    private String pkey; // C2S RKEY


    public UmeNetError(int errorType, Response response) {
        init(errorType, response);
    }

    /**
     * init runs first, then code and error overwrite errorCode and errorMessage, so the values
     * passed in win while the errorType chosen inside init stays.
     */
    public UmeNetError(int errorType, Response response, int code, String error) {
        init(errorType, response);
        errorCode = code;
        errorMessage = error;

    }

    /**
     * Stores the exception along with code -101 and the matching HttpConstants message.
     */
    public UmeNetError(int errorType, Exception exception) {
        this.exception = exception;
        errorCode = HttpConstants.NETWORK_ERROR_DATA_CODE;
        errorMessage = HttpConstants.NETWORK_ERROR_DATA;
    }

    public UmeNetError() {
    }

    /**
     * Order matters here: the transport code and message are written first. They are what remains
     * if the body is null or a later step throws. The catch keeps every field assigned before the
     * failure.
     */
    private void init(int errorType, Response response) {
        try {
            this.errorType = errorType;
            exception = response.getException();
            errorCode = response.code();
            errorMessage = response.message();
            // A body of any other type throws ClassCastException here; the catch absorbs it,
            // leaving the HTTP status and message in place.
            CommonResponse<?> temp = (CommonResponse<?>) response.body();
            if (temp == null) {
                return;
            }
            request = temp.ppid;
            pver = temp.pver;
            pret = temp.pret;
            pname = temp.pname;
            pkey = temp.pkey;
            // The response header chooses the branch, not the body's content.
            if (HttpConstants.isPb(response.headers())) {// pb包的处理
                if (temp.s2cRspBodyWrapPB != null) {
                    this.errorCode = temp.s2cRspBodyWrapPB.perrcode;
                    this.errorMessage = temp.s2cRspBodyWrapPB.perrmsg;
                    hinttype = temp.s2cRspBodyWrapPB.hinttype;
                    targetPageId = temp.s2cRspBodyWrapPB.targetPageId;
                    parameter = temp.s2cRspBodyWrapPB.parameter;
                    dialog = temp.s2cRspBodyWrapPB.dialog;
                    checkPbErrorType(errorCode);
                    return;
                }
                // A pb reply with no inner wrapper gets code -100, the NETWORK_ERROR text and type
                // SERVER_SYSTEM.
                setServerSystemError(); // 返回body体为null, 认定为异常

            } else {// json包的处理
                if (temp.presp != null) {
                    errorCode = temp.presp.perrcode;
                    this.errorMessage = temp.presp.perrmsg;
                    hinttype = temp.presp.hinttype;
                    targetPageId = temp.presp.targetPageId;
                    parameter = temp.presp.parameter;
                    dialog = temp.presp.dialog;
                    // JSON replies are sorted by message only: perrcode -5 with no message counts
                    // as SUCCESS, while perrcode 0 with a message counts as SERVER_BUSINESS.
                    if (!TextUtils.isEmpty(errorMessage)) {// errorCode有可能为0
                        this.errorType = RequestErrorType.SERVER_BUSINESS;
                    } else {
                        this.errorType = RequestErrorType.SUCCESS;
                    }
                    return;
                }
                setServerSystemError();// 返回body体为null, 认定为异常
            }
        } catch (Exception e) {// 此处花式操作代码较多，为了避免
            // 各种问题，在此捕获不重要的异常
        }
    }

    public void setRequest(String request) {
        this.request = request;
    }

    /**
     * Examples: 0 is SUCCESS and 3 is SERVER_COMMAND; -50000, -500 and -10000000 are
     * SERVER_SYSTEM; only -9999999 through -1000000, e.g. -1234567, are SERVER_BUSINESS.
     */
    private void checkPbErrorType(long errorCode) {

        if (errorCode == 0) {// 正常返回
            this.errorType = RequestErrorType.SUCCESS;
        } else if (isServerCommand(errorCode)) {// 服务端命令，包含升级，下线，跳转
            this.errorType = RequestErrorType.SERVER_COMMAND;
        } else if ((errorCode >= -99999 && errorCode <= -10000) || errorCode < -9999999 || errorCode > -1000000) {// 系统错误
            this.errorType = RequestErrorType.SERVER_SYSTEM;
        } else {// 业务错误 -1000000  ~  -9999999
            this.errorType = RequestErrorType.SERVER_BUSINESS;
        }
    }

    /**
     * Overwrites any code and message init had copied from the HTTP response.
     */
    private void setServerSystemError() {// 针对解析上面的异常
        this.errorType = RequestErrorType.SERVER_SYSTEM;
        errorCode = HttpConstants.NETWORK_ERROR_CODE;
        errorMessage = HttpConstants.NETWORK_ERROR;
    }

    /**
     * Compares the stored code with the three command codes 1, 2 and 6, while
     * isServerCommand(long) accepts any positive code; a code of 3 passes that one but not this
     * one.
     */
    public boolean isServerCommand() {
        return errorCode == HttpConstants.NETWORK_ERROR_UPGRADE
                || errorCode == HttpConstants.NETWORK_ERROR_LOGOUT
                || errorCode == HttpConstants.NETWORK_ERROR_JUMP;
    }

    /**
     * 单纯使用成功 或带有业务是缺乏业务逻辑严谨性, 应该由业务接口来处理
     */
    public boolean canParseData() {
        return errorType == RequestErrorType.SUCCESS
                || errorType == RequestErrorType.SERVER_BUSINESS;
    }

    /**
     * Checks the current errorType against the strategy's list, not the code; on the first match
     * hinttype becomes 99. For example, a list of {1, 4} with errorType 4 matches. A null strategy
     * or an empty list leaves hinttype unchanged.
     */
    public void setBlockHint(BlockHintStrategy blockHintStrategy) {
        if (blockHintStrategy == null) {
            return;
        }

        int[] blockList = blockHintStrategy.getBlockList();
        if (blockList == null || blockList.length == 0) {
            return;
        }

        for (int i : blockList) {
            if (errorType == i) {
                hinttype = 99;
                return;
            }
        }
    }

    /**
     * errorType is always set to EXCEPTION, but a nonzero code and its message are kept; only a
     * zero code is replaced by -101 and its text.
     */
    public void setException(Throwable throwable) {
        errorType = RequestErrorType.EXCEPTION;
        this.exception = throwable;
        if (errorCode == 0) {
            errorCode = HttpConstants.NETWORK_ERROR_DATA_CODE;
            errorMessage = HttpConstants.NETWORK_ERROR_DATA;
        }
    }

    /**
     * @return true 表示存在错误码或错误信息
     */
    public boolean checked() {
        // Returns false only when the code is 0 and the message is null or empty.
        return errorCode != 0 || !TextUtils.isEmpty(errorMessage);
    }


    /**
     * errorCode参数由HttpConstants定义
     */
    public static UmeNetError network(int errorCode, String errorMessage) {
        UmeNetError umeNetError = new UmeNetError();
        umeNetError.errorCode = errorCode;
        umeNetError.errorMessage = errorMessage;
        umeNetError.errorType = RequestErrorType.NETWORK;
        return umeNetError;
    }


    /**
     * 参数errorCode由HttpConstants定义
     */
    public static UmeNetError network(int errorCode) {
        UmeNetError umeNetError = new UmeNetError();
        umeNetError.errorCode = errorCode;
        umeNetError.errorMessage = HttpConstants.NETWORK_ERROR_TIMEOUT;
        umeNetError.errorType = RequestErrorType.NETWORK;
        return umeNetError;
    }

    /**
     * Sets code -101 with its message and type EXCEPTION, and keeps the exception for
     * getException.
     */
    public static UmeNetError exception(Exception exception) {
        UmeNetError umeNetError = new UmeNetError();
        umeNetError.errorCode = HttpConstants.NETWORK_ERROR_DATA_CODE;
        umeNetError.errorMessage = HttpConstants.NETWORK_ERROR_DATA;
        umeNetError.exception = exception;
        umeNetError.errorType = RequestErrorType.EXCEPTION;
        return umeNetError;
    }

    /**
     * Narrowing cast: a stored value outside the int range wraps, so 4294967297 (2^32 + 1) comes
     * back as 1.
     */
    public int getErrorCode() {
        return (int) errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorType() {
        return errorType;
    }

    public Throwable getException() {
        return exception;
    }

    public String getTargetPageId() {
        return targetPageId;
    }

    public String getParameter() {
        return parameter;
    }

    public int getHinttype() {
        return hinttype;
    }

    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public String toString() {
        return Convert.toJson(this);
    }

    /**
     * Any positive code counts, so checkPbErrorType sends 1, 2, 6 and every other positive value
     * to SERVER_COMMAND.
     */
    public boolean isServerCommand(long errorCode) {
        return errorCode > 0;
    }
}
