/*
 * Reads an identity document over NFC on Android, uploads what it reads over TCP, and reports each
 * outcome to the caller through Handler messages. The constructor checks the context, handler,
 * server address, port and a seven-character cid. It throws only for a missing context or handler;
 * every other bad argument posts a failure message instead. readPassport opens the IsoDep tag
 * through the scuba CardService and reads each data group listed by file 285. It adds a random
 * challenge and its signature, then hands the JSON to sendTransmitRequest. That method opens a
 * fresh socket with connectTcp, sends a header frame, then sends the hex payload in encrypted
 * 2000-character chunks through transmit, and each frame needs a "000000" reply. Results reach the
 * caller's handler as message 30000003 carrying the result id, or as 90000009 carrying a negative
 * code in arg1.
 */
package com.veltefen.jni;

import android.content.Context;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcB;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.veltefen.idocr.util.HexUtils;
import com.veltefen.idocr.util.LogUtils;
import com.veltefen.idocr.util.config.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;

import org.a.b.g;
import org.a.f;
import org.a.k;
import org.json.JSONObject;

public class EIDReadCardJNI {
    /**
     * Set to 31 in the static block only after the native library loads; if loadLibrary fails,
     * class initialisation throws and no instance can be made.
     */
    public static int sdkVersion;

    static {
        // The eidjni library backs the native methods declared below, so it must load before
        // readCardJNI or encryptJNI is called.
        System.loadLibrary("eidjni");
        sdkVersion = 31;
    }
    public int readStep;
    public String deviceId;
    public Context context = null;
    public String serverIp;
    String cid;
    String tradeNo;
    int serverPort;
    long sessionToken;
    String resultId;
    public String userId;
    public boolean readPhoto;
    public String appId;
    public long readTime;
    /**
     * The tag used by readPassport; reportError, reportFailure and readPassport close it while
     * connected, and clear the reference only when it is already disconnected.
     */
    public IsoDep isoDep;
    public NfcB nfcB = null;
    public Handler handler;
    int packetIndex = 0;
    int sequence = 1;

    /**
     * One receive buffer is reused by every transmit call and zeroed before each read; a reply is
     * limited to what a single read returns, at most 1423 bytes.
     */
    private byte[] receiveBuffer = new byte[1300 + 123];
    private final int waitMillis = 200;
    private final int requestCode = 2001;
    private final int timeoutMillis = 6000;
    private OutputStream outputStream = null;
    private InputStream inputStream = null;
    private Socket socket;



    public native int readCardJNI(String appId, String cardNo, String tradeNo, int option, long sessionToken, int filter, int maxRetries);

    /**
     * sendTransmitRequest calls this with key 2 and an empty string to get a header field, and
     * with key 1 to turn a hex chunk into the hex frame to send; any result shorter than ten
     * characters is read there as a decimal error code.
     */
    public native String encryptJNI(String data, int key);
    private int pageCount = 1;
    private int readCount = 0;



    private int state = 1;
    private boolean enabled = true;
    private boolean connected = true;
    private int retryCount = 0;
    public int errorCode = 0;


    /**
     * Spliced as text into the hex header that sendTransmitRequest converts with hexToBytes,
     * directly after the "FF" marker.
     */
    public String cardNumber;
    int lastError = 0;
    /**
     * Handler bound to the main looper and built with this instance.
     */
    public final Handler mainHandler = new ReadHandler(this, Looper.getMainLooper());




    /**
     * Only a null context or handler throws, with the code as the exception message; a bad URL,
     * port or cid sets errorCode, posts message 90000009 through reportError and returns early
     * with cid and serverPort left unset.
     */
    public EIDReadCardJNI(Context context, Handler handler, String serverUrl, int serverPort, String cid) throws Exception {
        if (context == null) {
            throw new Exception("-53007");
        }else if (handler == null) {
            throw new Exception("-53008");
        }

        this.context = context;
        this.handler = handler;
        // "".endsWith(serverUrl) is true only for an empty serverUrl, so this branch rejects both
        // null and empty addresses.
        if(serverUrl == null || "".endsWith(serverUrl)) {
            this.errorCode = -53009;
            reportError(-53009);
            return;
        }else if (serverPort <= 0 || serverPort > 65535) {
            this.errorCode = -53010;
            reportError(-53010);
            return;
        } else if (TextUtils.isEmpty(cid)) {
            this.errorCode = -13001;
            reportError(-13001);
            return;
        }
        // The cid must have exactly seven characters: "1234567" passes and "123456" gives -13003.
        // The same cid later starts both reqID and the header's id block.
        if(cid.length()!=7){
            this.errorCode = -13003;
            reportError(-13003);
            return;
        }else {
            this.errorCode = 0;
        }

        // 非 IP 地址时在后台线程中解析主机名
        if (!HexUtils.isIpAddress(serverUrl)) {
            HostResolver resolver = new HostResolver(this, serverUrl);
            resolver.start();
        } else {
            this.serverIp=serverUrl;
        }
        LogUtils.log("     mip    "+this.serverIp);

        // These two fields are assigned only after every check has passed.
        this.cid = cid;
        this.serverPort = serverPort;

        state = 1;
        retryCount = 0;
        sequence = 1;
    }

    /**
     * Static entry that marks a failed host lookup with -13010 without posting a message;
     * reportResolveError is the variant that also notifies the handler.
     */
    static void setResolveError(EIDReadCardJNI jni) {
        jni.errorCode = -13010;
    }

    /**
     * Static path to the private connectTcp; its status code is returned unchanged.
     */
    static int initTcp(EIDReadCardJNI jni, String serverIP, int serverPort) {
        return jni.connectTcp(serverIP, serverPort);
    }

    /**
     * TCP 初始化
     *
     * @param serverIP   服务IP 根据实际域名解析ip填写
     * @param serverPort 服务端口 根据实际填写
     * @return 返回状态 0成功  ,
     */
    private int connectTcp(String serverIP, int serverPort) {
        // Builds a new socket on every call and returns 0 on success. A refused or unknown host
        // gives -20001, as does any other exception; other socket errors give -20002. A 3000 ms
        // connect timeout throws SocketTimeoutException, which matches none of the specific
        // catches and so yields -20001.
        try {
            LogUtils.log(" tcpInit  serverIP " + serverIP + "    serverPort  " + serverPort);
            socket = new Socket();
            socket.connect(new InetSocketAddress(serverIP, serverPort), 3000);
            if(!socket.isConnected()){
                socket.connect(new InetSocketAddress(serverIP, serverPort), 2000);
            }
            // Five-second read timeout; transmit sets it again before each read.
            socket.setSoTimeout(1000 * 5);
            socket.setTcpNoDelay(true); // 禁止Nagle算法
            // The streams are kept in fields because transmit and closeSocket use them after this
            // method returns.
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            return 0;
        } catch (ConnectException e) {
            return -20001;
        } catch (UnknownHostException e) {
            return -20001;
        } catch (SocketException e) {
            return -20002;
        } catch (Exception e) {
            LogUtils.log("  tcp init Exception： " + e.toString());
            return -20001;
        }
    }

    /**
     * Closes the input stream, then the output stream, then the socket. An IOException from one
     * close propagates and skips the closes after it; readPassport turns that case into -54003.
     */
    final void closeSocket() throws IOException {
        LogUtils.log("closeTcpsocket");
        if (inputStream != null) {
            inputStream.close();
        }
        if (outputStream != null) {
            outputStream.close();
        }
        if (socket!=null) {
            socket.close();
        }
    }

    /**
     * Posts message 10000001 with no payload, using a fresh Message on each call.
     */
    public final void sendStartMessage() {
        Message message = new Message();
        message.what = 10000001;
        handler.sendMessage(message);
    }

    /**
     * Static path to the private reportSuccess.
     */
    static void notifySuccess(EIDReadCardJNI jni, String result) {
        jni.reportSuccess(result);
    }

    /**
     * Posts message 30000003 with the result string in obj; readPassport passes resultId.
     */
    private void reportSuccess(String result) {
        LogUtils.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡成功~~~~~~~~~~~~~~~~~~~~~~~~~~~~~    ");
        Message message = new Message();
        message.what = 30000003;
        message.obj = result;
        handler.sendMessage(message);
    }

    /**
     * Closes any connected NFC tag, then posts message 90000009 with the code in arg1. Closed tags
     * keep their reference, and only disconnected ones are set to null. An exception while closing
     * is printed and does not stop the message.
     */
    public final void reportFailure(int code) {
        try {
            LogUtils.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡失败~~~~~~~~~~~~~~~~~~~~~~~~~~~~~    " + code);
            if (nfcB != null) {
                if (nfcB.isConnected()) {
                    nfcB.close();
                } else {
                    nfcB = null;
                }
            }
            if (isoDep != null) {
                if (isoDep.isConnected()) {
                    isoDep.close();
                } else {
                    isoDep = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message message = new Message();
        message.what = 90000009;
        message.arg1 = code;
        handler.sendMessage(message);
    }

    /**
     * Static path that posts the -13010 lookup failure to the handler.
     */
    static void reportResolveError(EIDReadCardJNI jni) {
        jni.reportError(-13010);
    }

    /**
     * Performs the same steps as reportFailure; the constructor uses it for argument errors.
     */
    public final void reportError(int code) {
        try {
            LogUtils.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡失败~~~~~~~~~~~~~~~~~~~~~~~~~~~~~    " + code);
            if (nfcB != null) {
                if (nfcB.isConnected()) {
                    nfcB.close();
                } else {
                    nfcB = null;
                }
            }
            if (isoDep != null) {
                if (isoDep.isConnected()) {
                    isoDep.close();
                } else {
                    isoDep = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message message = new Message();
        message.what = 90000009;
        message.arg1 = code;
        handler.sendMessage(message);
    }

    /**
     * tcp 发送数据体
     *
     * @param reqData 发送数据 ，传入发送内容 发送内容为硬件加密 输出内容
     * @return 发送结果 999 为成功
     * @throws UnsupportedEncodingException 异常捕获
     */
    private int sendTransmitRequest(String reqData) throws UnsupportedEncodingException {
        // reCode stays 0 unless the header reply is rejected; a full success returns 999, not 0.
        int reCode = 0;
        LogUtils.log(" tcpConn 16进制原串  length  " + reqData.length());
        // Chunking below counts characters of this hex form, not of the JSON passed in.
        reqData = HexUtils.stringToHex(reqData);
        int lenth = 2000;
        // num counts the full 2000-character chunks. For example, 4500 characters gives num 2 and
        // three chunks: [0,2000), [2000,4000) and [4000,4500).
        int num = reqData.length() / lenth;   //判断发送是否需要分包，和发送几个分包
        LogUtils.log(" tcpConn 16进制原串    " + reqData);
        LogUtils.log(" tcpConn length    " + reqData.length() + "   num  " + num);
        String sendData; // 要发送的请求数据
        String dataText;
        String resultStr = "";
        try {
            // Each upload opens its own connection, which transmit needs and readPassport closes
            // afterward.
            int tcpflag = connectTcp(serverIp, serverPort); //初始化tcp
            LogUtils.log("   11111111111111  tcpflag " + tcpflag);
            if (tcpflag != 0) {
                return tcpflag;
            }

            //判断发送是否需要分包
            int busy = num + 1; // 包数量
            // The chunk count in hex, padded below to two digits: 3 becomes "03" and 16 becomes
            // "10".
            String busyhex = Integer.toHexString(busy); //分包数量16进制化字符串
            // The same cid+userId+deviceId concatenation that readPassport sends as reqID.
            String busystr = HexUtils.stringToHex(cid + userId + deviceId);
            StringBuffer sb = new StringBuffer();
            // The header is hex text: "04", the native field, "FF", cardNumber, the id block, a
            // timestamp, the fixed "00060000" and "11", and finally the chunk count.
            sb.append("04").append(encryptJNI("", 2)).append("FF").
                    append(cardNumber).append(busystr).append(HexUtils.timeStamp()).append("0").
                    append("0").append("060000").append("11");
            if (busyhex.length() == 1) {
                busyhex = "0" + busyhex;
            }
            sb.append(busyhex);

            LogUtils.log("     busydata     sb    " + sb.toString());
            // The header goes out first, and the server must answer exactly "000000" before any
            // chunk is sent.
            resultStr = transmit(HexUtils.hexToBytes(sb.toString()));
            LogUtils.log("     busydata     sb retu   " + resultStr);
            // Any other reply becomes the return code. "22003" and "20002" gain a minus sign, and
            // every F becomes "-", so "F20001" parses as -20001. An empty or non-numeric reply
            // makes parseInt throw, which the catch below turns into -1.
            if (TextUtils.isEmpty(resultStr) || !resultStr.equals("000000")) {
                if (resultStr.equals("22003") || resultStr.equals("20002")) {
                    resultStr = "-" + resultStr;
                }
                LogUtils.log(" 错误码  resultStr  2 " + resultStr);
                reCode = Integer.parseInt(resultStr.replaceAll("F", "-"));
            }

            if (reCode == 0) {
                // Chunk i covers [i*2000, (i+1)*2000), except the last chunk, which runs to the
                // end of the string.
                for (int i = 0; i < busy; i++) {
                    if (i == num) {
                        sendData = reqData.substring(i * lenth, reqData.length());
                    } else {
                        sendData = reqData.substring(i * lenth, (i + 1) * lenth);
                    }
                    LogUtils.log("  tcpConn   encryptStr 原文 :" + sendData);
                    // Each chunk is encrypted on its own, and the resulting hex is sent as a
                    // separate frame.
                    sendData = encryptJNI(sendData, 1);

                    // A short native result is returned as the error code, for example "-5" gives
                    // -5; the socket stays open for the caller to close.
                    if (sendData.length() < 10) {
                        return Integer.parseInt(sendData);
                    }
                    LogUtils.log(" tcpConn encryptStr " + i + " 输入 " + sendData);
                    dataText = transmit(HexUtils.hexToBytes(sendData)); // 发送
                    LogUtils.log(" tcpConn encryptStr 输出  " + dataText);
                    // Every chunk needs a "000000" reply; the first other reply ends the loop and
                    // is mapped the same way as the header reply.
                    if (!"000000".equals(dataText)) {
                        if (dataText.equals("22003") || dataText.equals("20002")) {
                            dataText = "-" + dataText;
                        }
                        LogUtils.log(" 错误码  resultStr  datas1 " + dataText);
                        return Integer.parseInt(dataText.replaceAll("F", "-"));
                    }
                }
                LogUtils.log(" 循环完成    reCode   " + reCode);
                // reCode is still 0 here, so a completed loop sets resultId to Config.resultPrefix
                // plus userId and returns 999.
                if (reCode == 0) {
                    resultId = Config.resultPrefix + userId;
                    return 999;
                }
                return -1;
            }
            return reCode;
        } catch (Exception e) {
            // Any exception, including a failed parse of a reply, ends up here and the method
            // returns -1.
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * tcp 数据发送
     *
     * @param sendData 发送内容
     * @return 返回数据
     */
    private String transmit(byte[] sendData) {
        // Returns the reply as hex, or a code string: "-20002" for socket errors, "-22003" for
        // other IO errors, and "-1" for anything else.
        String returnStr = "";
        try {
            LogUtils.log("    tcpSend   in    " + HexUtils.bytesToHex(sendData));
            String responseData;
            int sendLen;
            try {
                Arrays.fill(receiveBuffer, (byte) 0);
                OutputStream os = outputStream;
                // A null payload or stream skips the write but still waits for a reply; a write
                // IOException is only printed, and the read still runs.
                if (null != sendData && null != os) {
                    try {
                        os.write(sendData, 0, sendData.length);
                        os.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                socket.setSoTimeout(1000 * 5);
                // A single read fills the buffer; at end of stream it returns -1, the byte[-1]
                // allocation throws NegativeArraySizeException, and the method returns "-1".
                sendLen = inputStream.read(receiveBuffer);
                byte[] outData = new byte[sendLen];
                System.arraycopy(receiveBuffer, 0, outData, 0, sendLen);
                responseData = HexUtils.bytesToHex(outData);
                LogUtils.log("  tcpSend  st out  " + responseData + "   relen   " + sendLen);
                returnStr = responseData;
            } catch (SocketException e) {
                // A read timeout throws SocketTimeoutException, which is an IOException but not a
                // SocketException, so a five-second wait lands in the next branch as -22003.
                returnStr = "-20002";
            } catch (IOException e) {
                returnStr = "-22003";
            } catch (Exception e) {
                responseData = "-1";
                LogUtils.log(" tcpSend Send OUT Exception:  " + e.toString());
                returnStr = responseData;
            }

        } catch (Exception e) {
        }
        return returnStr;
    }

    /**
     * Reads file fileId through service.a and returns it as hex, closing the stream even if the
     * conversion fails. A CardServiceException yields "", so that group is sent as an empty
     * string; an IOException propagates to readPassport.
     */
    private static String readDataGroup(k service, short fileId) throws IOException {
        try {
            InputStream inputStream = service.a(fileId);
            try {
                return HexUtils.streamToHex(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (CardServiceException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 打开 DG15 后用卡片对挑战数据签名
     */
    private static byte[] signChallenge(k service, byte[] challenge) throws IOException {
        InputStream inputStream = null;
        try {
            try {
                inputStream = service.a((short) 271); // DG15
                String sigAlgoName = "";
                String digestAlgoName = "";
                return new org.a.c.b(service.e, service.d).a(sigAlgoName, digestAlgoName, challenge).a;
            } catch (CardServiceException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Each call starts another ReadCardTask thread, and all such threads share this instance's
     * fields.
     */
    static void startReadThread(EIDReadCardJNI jni) {
        LogUtils.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡开始~~~~~~~~~~~~~~~~~~~~~~~~~~~~~    ");
        new Thread(new ReadCardTask(jni)).start();
    }

    /**
     * Closes nfcB if it is set but keeps the reference; an IOException goes to the caller.
     */
    static void closeNfcB(EIDReadCardJNI jni) throws IOException {
        if (jni.nfcB != null) {
            jni.nfcB.close();
        }
    }

    /**
     * 读取证件数据组并上传到服务端
     */
    static void readPassport(EIDReadCardJNI jni, String documentNumber, String birthDate, String expiryDate) {
        // Runs on the calling thread and blocks on both card and network I/O. An IOException, a
        // CardServiceException or any other exception reports -53001.
        try {
            // isoDep must already hold the tag before this runs.
            CardService service = CardService.getInstance(jni.isoDep);
            // a(), b() and then a(f) run in this order on the new k before any file is read; f is
            // built from documentNumber, birthDate and expiryDate.
            jni.cardService = new k(service);
            jni.cardService.a();
            jni.cardService.b();
            f bacKey = new f(documentNumber, birthDate, expiryDate);
            jni.cardService.a(bacKey);
            JSONObject json = new JSONObject();
            // The key set taken from file 285 decides which data groups the loop below reads.
            InputStream sodStream = jni.cardService.a((short) 285); // SOD
            Set<Integer> dataGroups;
            try {
                dataGroups = new g(sodStream).b().keySet();
            } finally {
                sodStream.close();
            }
            if (dataGroups != null) {
                Iterator<Integer> iterator = dataGroups.iterator();
                while (iterator.hasNext()) {
                    // Key n from 1 to 16 reads file 256+n: 1 becomes 257 under dg1_str, and 16
                    // becomes 272 under dg16_str; other keys are ignored. Group 2 is read only
                    // when readPhoto is true, otherwise dg2Data keeps whatever it held before.
                    switch (iterator.next().intValue()) {
                        case 1:
                            jni.dg1Data = readDataGroup(jni.cardService, (short) 257);
                            json.put("dg1_str", jni.dg1Data);
                            break;
                        case 2:
                            if (jni.readPhoto) {
                                jni.dg2Data = readDataGroup(jni.cardService, (short) 258);
                                LogUtils.log("  图片长度   " + jni.dg2Data.length());
                                json.put("dg2_str", jni.dg2Data);
                            }
                            break;
                        case 3:
                            jni.dg3Data = readDataGroup(jni.cardService, (short) 259);
                            json.put("dg3_str", jni.dg3Data);
                            break;
                        case 4:
                            jni.dg4Data = readDataGroup(jni.cardService, (short) 260);
                            json.put("dg4_str", jni.dg4Data);
                            break;
                        case 5:
                            jni.dg5Data = readDataGroup(jni.cardService, (short) 261);
                            json.put("dg5_str", jni.dg5Data);
                            break;
                        case 6:
                            jni.dg6Data = readDataGroup(jni.cardService, (short) 262);
                            json.put("dg6_str", jni.dg6Data);
                            break;
                        case 7:
                            jni.dg7Data = readDataGroup(jni.cardService, (short) 263);
                            json.put("dg7_str", jni.dg7Data);
                            break;
                        case 8:
                            jni.dg8Data = readDataGroup(jni.cardService, (short) 264);
                            json.put("dg8_str", jni.dg8Data);
                            break;
                        case 9:
                            jni.dg9Data = readDataGroup(jni.cardService, (short) 265);
                            json.put("dg9_str", jni.dg9Data);
                            break;
                        case 10:
                            jni.dg10Data = readDataGroup(jni.cardService, (short) 266);
                            json.put("dg10_str", jni.dg10Data);
                            break;
                        case 11:
                            jni.dg11Data = readDataGroup(jni.cardService, (short) 267);
                            json.put("dg11_str", jni.dg11Data);
                            break;
                        case 12:
                            jni.dg12Data = readDataGroup(jni.cardService, (short) 268);
                            json.put("dg12_str", jni.dg12Data);
                            break;
                        case 13:
                            jni.dg13Data = readDataGroup(jni.cardService, (short) 269);
                            json.put("dg13_str", jni.dg13Data);
                            break;
                        case 14:
                            jni.dg14Data = readDataGroup(jni.cardService, (short) 270);
                            json.put("dg14_str", jni.dg14Data);
                            break;
                        case 15:
                            jni.dg15Data = readDataGroup(jni.cardService, (short) 271);
                            json.put("dg15_str", jni.dg15Data);
                            break;
                        case 16:
                            jni.dg16Data = readDataGroup(jni.cardService, (short) 272);
                            json.put("dg16_str", jni.dg16Data);
                            break;
                        default:
                            break;
                    }
                }
            }
            LogUtils.log("  json   1  " + json.toString());
            // File 285 is read again, this time as hex for sod_str.
            jni.sodData = readDataGroup(jni.cardService, (short) 285);
            json.put("sod_str", jni.sodData);
            json.put("cid", jni.cid);
            json.put("biz_time", System.currentTimeMillis());
            // Matches the id block that sendTransmitRequest puts in the header.
            json.put("reqID", jni.cid + jni.userId + jni.deviceId);
            // Eight random bytes go into check_sign together with the signature; signChallenge
            // returns null when the card raises CardServiceException.
            byte[] challenge = new byte[8];
            new SecureRandom().nextBytes(challenge);
            byte[] signature = signChallenge(jni.cardService, challenge);
            String challengeHex = HexUtils.bytesToHex(challenge);
            String signatureHex = HexUtils.bytesToHex(signature);
            JSONObject checkSign = new JSONObject();
            checkSign.put("challenge", challengeHex);
            checkSign.put("signature", signatureHex);
            json.put("check_sign", checkSign);
            LogUtils.log(" ~~~~~~~~~~~~ 读卡成功 json  ~~~~~~~ " + json.toString());
            int result = jni.sendTransmitRequest(json.toString());
            LogUtils.log("~~~~~~~~~~~~~~TCP发送成功~~~~~~~~~~ " + result + "   treqID  " + jni.resultId);
            // The socket and tag are released before reporting. A failure here replaces result
            // with -54003, even after a successful upload.
            try {
                jni.closeSocket();
                if (jni.isoDep != null) {
                    if (jni.isoDep.isConnected()) {
                        jni.isoDep.close();
                    } else {
                        jni.isoDep = null;
                    }
                }
            } catch (Exception e) {
                result = -54003;
            }
            // A positive result, such as 999 from a completed upload, reports resultId; any other
            // result is sent as the failure code.
            if (result > 0) {
                jni.reportSuccess(jni.resultId);
            } else {
                jni.reportFailure(result);
            }
            sodStream.close();
            try {
                if (jni.isoDep != null) {
                    if (jni.isoDep.isConnected()) {
                        jni.isoDep.close();
                    } else {
                        jni.isoDep = null;
                    }
                }
            } catch (Exception e) {
            }
        } catch (IOException e) {
            LogUtils.log("readPassport  IOException :  " + e.toString());
            jni.reportFailure(-53001);
        } catch (CardServiceException e) {
            LogUtils.log("  CardServiceException getMessage " + e.getMessage());
            // Logs e.a in decimal here and in upper-case hex on the next lines.
            LogUtils.log("  CardServiceException getSW  " + e.a);
            LogUtils.log("CardServiceException getSW    " + Integer.toHexString(e.a).toUpperCase());
            try {
                Log.i("eid", "CardServiceException ->" + Integer.toHexString(e.a).toUpperCase());
            } catch (Exception e2) {
            }
            jni.reportFailure(-53001);
        } catch (Exception e) {
            LogUtils.log("readPassport  Exception :  " + e.toString());
            jni.reportFailure(-53001);
        }
    }

    /**
     * Set by readPassport and kept after it returns.
     */
    k cardService = null;
    /**
     * This field and those below hold the hex of each data group from the last readPassport. Each
     * stays "" until read, and becomes "" again when its read hits CardServiceException.
     */
    String dg1Data = "";
    String dg2Data = "";
    String dg3Data = "";
    String dg4Data = "";
    String dg5Data = "";
    String dg6Data = "";
    String dg7Data = "";
    String dg8Data = "";
    String dg9Data = "";
    String dg10Data = "";
    String dg11Data = "";
    String dg12Data = "";
    String dg13Data = "";
    String dg14Data = "";
    String dg15Data = "";
    String dg16Data = "";
    /**
     * Hex of file 285, filled by readPassport.
     */
    String sodData = "";

    private byte[] challengeBytes = new byte[6];
}
