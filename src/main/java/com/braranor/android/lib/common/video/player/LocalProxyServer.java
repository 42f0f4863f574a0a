package com.braranor.android.lib.common.video.player;

import com.braranor.android.lib.common.video.util.VideoFileUtil;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.io.File;
import java.io.IOException;

/**
 * Local HTTP server on port that serves downloaded playlist and segment files: the
 * request path is the file path (http://127.0.0.1:5678/&lt;absolute path&gt;). Only files under the
 * app's "video" directory, where they are downloaded, are served.
 */
public class LocalProxyServer implements HttpServerRequestCallback {
    private static final LocalProxyServer INSTANCE = new LocalProxyServer();
    public static int port = 5678;

    public AsyncHttpServer server = new AsyncHttpServer();
    public ProxyRequestCallback requestCallback;

    public static LocalProxyServer getInstance() {
        return INSTANCE;
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        File file = new File(request.getPath());
        if (file.isFile() && isVideoFile(file)) {
            response.sendFile(file);
        } else {
            response.code(404).end();
        }
    }

    private static boolean isVideoFile(File file) {
        try {
            String videoDir = new File(VideoFileUtil.getVideoDir()).getCanonicalPath();
            return file.getCanonicalPath().startsWith(videoDir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Whoever started the server.
     */
    public interface ProxyRequestCallback {
    }
}
