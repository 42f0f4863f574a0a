// Stand-in for OkGo (com.lzy.net:okgo, not served), over okhttp3: callback that saves the body as a file.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.FileConvert;
import com.lzy.okgo.model.Progress;

import java.io.File;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        return new FileConvert(destFileDir, destFileName, new Progress(), progress ->
                OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress))).convertResponse(response);
    }
}
