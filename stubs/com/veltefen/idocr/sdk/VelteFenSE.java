// Stand-in for the vendor eID card-reader SDK (non-public AAR, not served): reads an identity document from an NFC tag.
package com.veltefen.idocr.sdk;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Handler;
import android.text.TextUtils;

import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A read takes the card's id from an ISO-DEP tag and answers the reqId the identity service (ip,
 * port) issues for it and mcid, asked on a thread of its own; the card itself is the device's part.
 */
public class VelteFenSE {
    static final int MSG_START = 10000001;
    static final int MSG_SUCCESS = 30000003;
    static final int MSG_FAILED = 90000009;

    /** Nothing to read: no tag, no ISO-DEP card on it, or the card left the field. */
    static final int ERROR_READ = -53001;

    private final Handler handler;
    private final String mcid;
    private final String ip;
    private final int port;
    private final int initError;

    VelteFenSE(Handler handler, String mcid, String ip, int port, int initError) {
        this.handler = handler;
        this.mcid = mcid;
        this.ip = ip;
        this.port = port;
        this.initError = initError;
    }

    /** Reads the identity card on tag; listener hears onStart, then onSuccess or onFailed. */
    public void readIDCard(Tag tag, OnGetResultListener listener) {
        read(tag, check(tag), listener);
    }

    /** Reads the identity card on tag, reporting to the handler the reader was made with. */
    public void readIDCard(Tag tag) {
        read(tag, check(tag), toHandler);
    }

    /**
     * Reads a passport or other travel document on tag; its access key is made of the document
     * number, birth date and expiry date.
     */
    public void readPassport(Tag tag, String documentNumber, String birthDate, String expiryDate, boolean readPhoto) {
        int error = check(tag);
        if (error == 0 && (TextUtils.isEmpty(documentNumber) || TextUtils.isEmpty(birthDate) || TextUtils.isEmpty(expiryDate))) {
            error = ERROR_READ;
        }
        read(tag, error, toHandler);
    }

    private int check(Tag tag) {
        if (initError != 0) {
            return initError;
        }
        return tag == null || tag.getId() == null
                || !Arrays.asList(tag.getTechList()).contains(IsoDep.class.getName()) ? ERROR_READ : 0;
    }

    /** onStart, then the read's outcome: the reqId is asked of the identity service away from the caller's thread. */
    private void read(Tag tag, int error, OnGetResultListener listener) {
        listener.onStart();
        if (error != 0) {
            listener.onFailed(error, "read failed");
            return;
        }
        new Thread(() -> {
            String reqId = reqId(tag);
            if (reqId != null) {
                listener.onSuccess(new VeltefenResult(reqId));
            } else {
                listener.onFailed(VelteFenSEFactory.ERROR_NO_SERVER, "identity service unreachable");
            }
        }).start();
    }

    /** Hands a read's outcome to the handler: MSG_START, MSG_SUCCESS (obj = reqId), MSG_FAILED (arg1 = code). */
    private final OnGetResultListener toHandler = new OnGetResultListener() {
        @Override
        public void onStart() {
            handler.sendEmptyMessage(MSG_START);
        }

        @Override
        public void onSuccess(VeltefenResult result) {
            handler.obtainMessage(MSG_SUCCESS, result.reqId).sendToTarget();
        }

        @Override
        public void onFailed(int code, String msg) {
            handler.obtainMessage(MSG_FAILED, code, 0).sendToTarget();
        }
    };

    /** The reqId the identity service issues for this read of the card (its id in hex), or null when it gives none. */
    private String reqId(Tag tag) {
        StringBuilder card = new StringBuilder();
        for (byte b : tag.getId()) {
            card.append(String.format("%02x", b));
        }
        try (InputStream in = new URL("http://" + ip + ":" + port + "/eid/reqid?mcid="
                + URLEncoder.encode(mcid, "UTF-8") + "&card=" + card).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
