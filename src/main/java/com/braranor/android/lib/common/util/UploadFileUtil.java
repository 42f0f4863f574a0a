/*
 * Uploads files to HttpConstants.UPLOAD_PICFILE as multipart requests and reports the parsed
 * S2cFileUploadResponse to a listener. File uploads go through OkGo: uploadXlogFile and the
 * shorter uploadFile overloads fill in null or fixed ttl and path values and all end in the
 * six-argument uploadFile, which adds identity headers, can delete the local file once the request
 * ends, and maps a non-zero errCode, an unparsable reply or a missing fileInfo to an error.
 * uploadBase64Pic instead builds a plain OkHttp request whose JPEG part is decoded from base64
 * while the body is written. Error texts come from uploadErrorMessage, keyed by module.
 */
package com.braranor.android.lib.common.util;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.sdk.common.base.s2c.S2cFileUploadResponse;
import com.norsabex.sdk.common.base.util.StringUtil;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.util.IUploadFileUtil;
import com.norsabex.sdk.common.util.OnUploadBase64istener;
import com.norsabex.sdk.common.util.OnUploadFileListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;

public class UploadFileUtil implements IUploadFileUtil{
    @Override
    public void uploadXlogFile(String filePath, String path, OnUploadFileListener listener){

        // Xlog uploads use module "xlog", delete the file after the request, and send a ttl header
        // of "100d" plus the given path header when it is non-empty.
        uploadFile("xlog", filePath, true , path,"100d", listener);
    }

    @Override
    public void uploadFile(String module, String filePath, boolean delOnFinish, OnUploadFileListener listener) {
        // Passes a null ttl, so no ttl header is sent.
        uploadFile(module, filePath, delOnFinish,null, listener);
    }

    @Override
    public void uploadFile(String module, String filePath, boolean delOnFinish, String ttl ,OnUploadFileListener listener) {
        // Passes a null path, so no path header is sent.
        uploadFile(module, filePath, delOnFinish, null, ttl, listener);
    }
    /**
     * @desc 上传base64编码的图片
     * @param module 用于传给服务器判断做不同处理
     * @param base64Data base64的图片数据
     * @param listener 上传的监听者
     */
    @Override
    public void uploadBase64Pic(final String module, final String source , final String base64Data, final OnUploadBase64istener listener) {
        String uploadUrl = HttpConstants.UPLOAD_PICFILE;

        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", System.currentTimeMillis() + ".jpeg", new RequestBody() {
                    @Nullable
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("image/jpeg");
                    }
                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        // Decoding happens when OkHttp writes the body, not when the request is
                        // built; if Base64.decode returns null the part is sent with no bytes.
                        byte[] bytes = Base64.decode(base64Data.getBytes());
                        if (bytes != null) {
                            sink.write(bytes);
                        }
                    }
                })
                .build();

        // Headers.of rejects a null name or value, so source, module and the values from UmeSystem
        // and UmeNetWork must be non-null or building the headers throws.
        Map headers = new HashMap();
        headers.put("rsid", String.valueOf(UmeSystem.getInstance().getUserid()));
        headers.put("source", source);
        headers.put("module", module);
        headers.put("fileInfo", "getFileByFid");
        headers.put("rcver", UmeSystem.getInstance().getVersion());
        // The value is the byte count of the base64 string itself.
        headers.put("Content-Length", String.valueOf(base64Data.getBytes().length));
        headers.put("rcuuid", UmeNetWork.getInstance().getUuid());
        Request request = new Request.Builder()
                .headers(Headers.of(headers))
                .url(uploadUrl)
                .post(formBody)
                .build();

        // enqueue runs the call asynchronously and invokes these methods on an OkHttp worker
        // thread, so the listener is called off the caller's thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures, timeouts and cancellation arrive here and get the module's
                // error text.
                if(listener!=null){
                    listener.onUploadError(uploadErrorMessage(module));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                // A missing body becomes an empty string before parsing.
                String body = responseBody != null ? responseBody.string() : "";
                // Exceptions from parsing and from the listener itself are caught, so a listener
                // that throws inside onUploadSuccess is then also given onUploadError.
                try {
                    S2cFileUploadResponse s2cFileUploadResponse = Convert.fromJson(body, S2cFileUploadResponse.class);
                    // A null parse result is reported to the listener as an error.
                    if(s2cFileUploadResponse != null){
                        // A non-zero errCode gives the fixed text "上传文件失败" (upload file failed)
                        // for every module, while the null-parse and exception paths use
                        // uploadErrorMessage.
                        if(s2cFileUploadResponse.getErrCode() != 0) {
                            if (listener != null) {
                                listener.onUploadError("上传文件失败");
                            }
                            UmeLog.getInstance().i(UploadFileUtil.class.getSimpleName(), "uploadFile onSuccess code error-> module=" + module);
                        } else{
                            if (listener != null) {
                                // The whole response is passed here, whereas the file upload
                                // passes only its fileInfo.
                                listener.onUploadSuccess(s2cFileUploadResponse);
                            }
                            UmeLog.getInstance().i(UploadFileUtil.class.getSimpleName(), "uploadFile onSuccess code success-> module=" + module);
                        }

                    } else if (listener != null) {
                        listener.onUploadError(uploadErrorMessage(module));
                    }
                } catch (Exception e) {
                    if(listener!=null){
                        listener.onUploadError(uploadErrorMessage(module));
                    }
                    UmeLog.getInstance().e(UploadFileUtil.class.getSimpleName(), e);
                }
            }
        });
    }


    @Override
    public void uploadFile(String module, String filePath, boolean delOnFinish,String path,String ttl, OnUploadFileListener listener) {
        UmeLog.getInstance().d(UploadFileUtil.class.getSimpleName(),"uploadFile start-> module=" + module + " filePath=" + filePath);
        String uploadUrl = HttpConstants.UPLOAD_PICFILE;
        // Every file upload sends source "Android"; rsid, rcver and rcuuid are read from UmeSystem
        // and UmeNetWork at call time.
        PostRequest request = OkGo.<String>post(uploadUrl)
                .headers("rsid", String.valueOf(UmeSystem.getInstance().getUserid()))
                .headers("source", "Android")
                .headers("module", module)
                .headers("fileInfo", "getFileByFid")
                .headers("rcver", UmeSystem.getInstance().getVersion())
                .isMultipart(true)
                .headers("rcuuid",UmeNetWork.getInstance().getUuid());
        // The ttl and path headers are added only when StringUtil.isEmpty reports false, so the
        // overloads that pass null omit them.
        if (!StringUtil.isEmpty(ttl)) {
            request.headers("ttl", ttl);
        }

        if (!StringUtil.isEmpty(path)) {
            request.headers("path", path);
        }

        request.params("file", new File(filePath))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        // The local file is deleted before the reply is parsed, so with
                        // delOnFinish it is gone even when the server reports an error; onError
                        // below deletes it the same way.
                        if (delOnFinish) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        // A reply that is empty or doesn't parse is reported to the listener as an error.
                        S2cFileUploadResponse s2cFileUploadResponse = null;
                        try {
                            // A parse exception is logged and leaves the value null.
                            s2cFileUploadResponse = Convert.fromJson(response.body(), S2cFileUploadResponse.class);
                        } catch (Exception e) {
                            UmeLog.getInstance().e(UploadFileUtil.class.getSimpleName(), e);
                        }
                        if(s2cFileUploadResponse != null){
                            if(s2cFileUploadResponse.getErrCode() != 0) {
                                if (listener != null) {
                                    // Here the text depends on the module: for example, "chat"
                                    // gives "上传图片失败" (upload picture failed).
                                    listener.onUploadError(uploadErrorMessage(module));
                                }
                                UmeLog.getInstance().i(UploadFileUtil.class.getSimpleName(), "uploadFile onSuccess code error-> module=" + module + " filePath=" + filePath);
                            } else{
                                if (listener != null) {
                                    // On success with a null fileInfo, the listener receives an
                                    // error.
                                    if(s2cFileUploadResponse.getFileInfo() != null) {
                                        // Only fileInfo is handed to the listener, not the whole
                                        // response.
                                        listener.onUploadSuccess(s2cFileUploadResponse.getFileInfo());
                                    } else {
                                        listener.onUploadError(uploadErrorMessage(module));
                                    }
                                }
                                UmeLog.getInstance().i(UploadFileUtil.class.getSimpleName(), "uploadFile onSuccess code success-> module=" + module + " filePath=" + filePath);
                            }
                        } else if (listener != null) {
                            listener.onUploadError(uploadErrorMessage(module));
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // The logging is guarded so that a failure while formatting the exception
                        // or the raw request cannot skip the file cleanup and listener call that
                        // follow.
                        try {
                            XlogUtil.logWarn(UploadFileUtil.class.getSimpleName(),response.getException().toString());
                            XlogUtil.logWarn(UploadFileUtil.class.getSimpleName(),response.getRawCall().request().toString());
                        }catch (Exception e){
                            XlogUtil.logErrorWithThrowable(UploadFileUtil.class.getSimpleName(),"onError",e);
                        }


                        if (delOnFinish) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        if(listener!=null){
                            listener.onUploadError(uploadErrorMessage(module));
                        }
                        UmeLog.getInstance().d(UploadFileUtil.class.getSimpleName(), "uploadFile onError -> module=" + module + " filePath=" + filePath);
                    }
                });
    }

    /**
     * Both upload paths call this; switching on a null module throws NullPointerException.
     * Example: "comment/news-comment" and "user/eidOCR" map to "上传图片失败" (upload picture failed),
     * "xlog" to "上传xlog文件失败" (upload xlog file failed), and any other module, say "avatar", to
     * "上传文件失败" (upload file failed).
     */
    static String uploadErrorMessage(String module){
        switch (module){
            case "chat":
            case "comment/news-comment":
            case "user/eidOCR":
                return "上传图片失败";
            case "xlog":
                return "上传xlog文件失败";
            default:
                return "上传文件失败";
        }
    }
}
