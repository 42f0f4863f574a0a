// Stand-in for OkGo (com.lzy.net:okgo, not served), over okhttp3: writes a response body into a file, reporting progress.
package com.lzy.okgo.convert;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileConvert implements Converter<File> {

    public interface ProgressListener {
        void onProgress(Progress progress);
    }

    private final String folder;
    private final String fileName;
    private final Progress progress;
    private final ProgressListener listener;

    public FileConvert(String folder, String fileName, Progress progress, ProgressListener listener) {
        this.folder = folder;
        this.fileName = fileName;
        this.progress = progress;
        this.listener = listener;
    }

    /** The file name defaults to the last segment of the URL. */
    @Override
    public File convertResponse(okhttp3.Response response) throws IOException {
        String name = fileName;
        if (name == null || name.isEmpty()) {
            // The name comes only from the URL's last path segment; OkGo's converter looks at the
            // Content-Disposition header first.
            name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        }
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create folder " + folder);
        }
        File file = new File(dir, name);
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        progress.url = response.request().url().toString();
        progress.folder = folder;
        progress.fileName = name;
        progress.filePath = file.getAbsolutePath();
        progress.totalSize = body.contentLength();
        progress.currentSize = 0;
        progress.status = Progress.LOADING;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress.currentSize += len;
                if (progress.totalSize > 0) {
                    progress.fraction = progress.currentSize * 1f / progress.totalSize;
                }
                if (listener != null) {
                    // The listener is called after every buffer read, with no speed figure; OkGo
                    // throttles progress calls to a refresh interval and also computes speed.
                    listener.onProgress(progress);
                }
            }
        } finally {
            response.close();
        }
        progress.fraction = 1f;
        return file;
    }
}
