// Stand-in for the HTTP gateway the app posts to (a server, not served): JDK HttpServer speaking the client's envelope.
package com.tallevia.ias.gateway;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

/**
 * The gateway behind HttpConstants' URLs, on this machine.
 * <ul>
 * <li>POST to any path not below is one gateway call: headers rpid (operation) and rpver
 * (version); body C2sBodyWrap as JSON text, or with header Content-Serialize: pb the Base64 text
 * of the protostuff C2sBodyWrapPB (data in its requestBody); Content-Encoding: gzip is undone.
 * The answer is 200 with a CommonResponse: JSON (presp.perrcode/perrmsg/pdata), or for a pb
 * request protostuff bytes (s2cRspBodyWrapPB.perrcode/perrmsg/responsebody = protostuff of the
 * data) with header Content-Serialize: pb. A failed operation answers perrcode != 0 and perrmsg.</li>
 * <li>POST /upload: multipart part "file" is stored under files/; the answer is the JSON
 * S2cFileUploadResponse {errCode, errMsg, fileInfo}.</li>
 * <li>POST /uploadImage: the body is the image itself, stored under files/; the answer is the JSON
 * S2cUpload {originalImageName} (the key it is read back by under files/); no body is refused (400).</li>
 * <li>GET /files/&lt;fid&gt;, GET /weex/&lt;weexId&gt;.zip (the folder weex/&lt;weexId&gt;/ zipped),
 * GET /patches/&lt;name&gt; (the file patches/&lt;name&gt;), GET /eid/agreement; GET /eid/reqid?mcid=&amp;card=
 * (the card reader, for a card read: a new reqId as text, which 121100001 then accepts).</li>
 * </ul>
 * Everything is kept in the data folder given to the constructor. Besides what the operations write
 * there, the gateway reads users.json (user id to {nickname, avatar, lastActiveTime, userType,
 * cover, signature}) and official.json (user id to that user's official messages {sessionId,
 * messages, closeHint, extra}). The signed-in user of a call is the part of its rsid before "$".
 */
public class GatewayServer {

    /** Operation unknown to the gateway (system range of UmeNetError). */
    static final int ERROR_UNKNOWN_PID = -10404;
    /** Request the operation refuses (business range of UmeNetError). */
    static final int ERROR_BUSINESS = -1000001;

    static final String AGREEMENT = "eID authentication agreement: by continuing you allow this service to read the"
            + " identity document you present and to compare it with a photo of your face. The data is used for"
            + " this authentication only.";

    interface Operation {
        Object run(Call call) throws Exception;
    }

    /** Refusal of an operation, answered as perrcode/perrmsg. */
    static class GatewayException extends Exception {
        final int code;

        GatewayException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One gateway call: the envelope and where the caller reached the server. */
    class Call {
        final String pid;
        final boolean pb;
        final Wire.C2sBodyWrap wrap;
        final String host;
        final int port;

        Call(String pid, boolean pb, Wire.C2sBodyWrap wrap, String host, int port) {
            this.pid = pid;
            this.pb = pb;
            this.wrap = wrap;
            this.host = host;
            this.port = port;
        }

        /** The request data as type, from rparams (JSON) or requestBody (pb); null when none was sent. */
        <T> T data(Class<T> type) {
            if (pb) {
                byte[] bytes = ((Wire.C2sBodyWrapPB) wrap).requestBody;
                return bytes == null ? null : fromPb(bytes, type);
            }
            return wrap.rparams == null ? null : gson.fromJson(gson.toJsonTree(wrap.rparams), type);
        }

        String baseUrl() {
            return "http://" + host + ":" + port + "/";
        }
    }

    private final Gson gson = new Gson();
    private final File dataDir;
    private final String mcid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    private final Map<String, Operation> operations = new HashMap<>();
    /** The reqIds /eid/reqid issued. */
    private final Set<String> reqIds = ConcurrentHashMap.newKeySet();
    private HttpServer server;
    private ExecutorService executor;

    public GatewayServer(File dataDir) {
        this.dataDir = dataDir;
        operations.put("1000000", this::install);
        operations.put("1000005", this::checkPatch);
        operations.put("1000015", this::weexInfo);
        operations.put("1100021", this::uploadPoints);
        operations.put("1100109", this::submitScan);
        operations.put("121100001", this::eidCertAuth);
        operations.put("121100002", this::eidAgreement);
        operations.put("121100003", this::eidSubmitError);
        operations.put("1011023", this::scanRule);
        operations.put("1011011", this::airTravelCertificate);
        operations.put("1011026", this::verifyItinerary);
        operations.put("400001", this::scanCommand);
        operations.put("1180001", this::schema);
        operations.put("1107018", this::oneUserInfo);
        operations.put("1080001", this::officialMessages);
        operations.put("1000018", this::issueReport);
        operations.put("300378", this::userInfoInit);
    }

    /** Listens on the loopback address (port 0: any free port) and returns the base URL, ending in "/". */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::gateway);
        server.createContext("/upload", this::upload);
        server.createContext("/uploadImage", this::uploadImage);
        server.createContext("/files/", exchange -> serveFile(exchange, new File(new File(dataDir, "files"), lastSegment(exchange))));
        server.createContext("/weex/", this::weexZip);
        server.createContext("/patches/", exchange -> serveFile(exchange, new File(new File(dataDir, "patches"), lastSegment(exchange))));
        server.createContext("/eid/agreement", exchange -> send(exchange, 200, "text/html; charset=utf-8",
                ("<html><body><p>" + AGREEMENT + "</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        server.createContext("/eid/reqid", this::eidReqId);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Command line: GatewayServer &lt;port&gt; [data folder, default gateway-data]. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: GatewayServer <port> [dataDir]");
            System.exit(2);
        }
        File dir = new File(args.length > 1 ? args[1] : "gateway-data");
        GatewayServer gatewayServer = new GatewayServer(dir);
        System.out.println("gateway " + gatewayServer.start(Integer.parseInt(args[0])) + " data " + dir.getAbsolutePath());
        Runtime.getRuntime().addShutdownHook(new Thread(gatewayServer::stop));
    }

    // ---- gateway envelope ----

    private void gateway(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", new byte[0]);
                return;
            }
            Headers headers = exchange.getRequestHeaders();
            byte[] body = readBody(exchange);
            boolean pb = "pb".equalsIgnoreCase(headers.getFirst("Content-Serialize"));
            Wire.C2sBodyWrap wrap;
            try {
                String text = new String(body, StandardCharsets.UTF_8);
                wrap = pb ? fromPb(Base64.getMimeDecoder().decode(text.trim()), Wire.C2sBodyWrapPB.class)
                        : gson.fromJson(text, Wire.C2sBodyWrap.class);
            } catch (RuntimeException e) {
                wrap = null;
            }
            if (wrap == null) {
                send(exchange, 400, "text/plain", "unreadable body".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String pid = headers.getFirst("rpid") != null ? headers.getFirst("rpid") : wrap.rpid;
            String version = headers.getFirst("rpver") != null ? headers.getFirst("rpver") : wrap.rpver;

            int code = 0;
            String message = null;
            Object result = null;
            Operation operation = operations.get(pid);
            if (operation == null) {
                code = ERROR_UNKNOWN_PID;
                message = "unknown pid " + pid;
            } else {
                try {
                    result = operation.run(new Call(pid, pb, wrap, hostOf(exchange), server.getAddress().getPort()));
                } catch (GatewayException e) {
                    code = e.code;
                    message = e.getMessage();
                }
            }

            Wire.CommonResponse response = new Wire.CommonResponse();
            response.pver = version;
            response.pret = 1;
            response.pname = pid;
            response.pkey = wrap.rkey;
            response.ppid = pid;
            if (pb) {
                response.s2cRspBodyWrapPB = new Wire.S2cRspBodyWrapPB();
                response.s2cRspBodyWrapPB.perrcode = code;
                response.s2cRspBodyWrapPB.perrmsg = message;
                response.s2cRspBodyWrapPB.responsebody = result == null ? null : toPb(result);
                exchange.getResponseHeaders().set("Content-Serialize", "pb");
                send(exchange, 200, "application/octet-stream", toPb(response));
            } else {
                response.presp = new Wire.Presp();
                response.presp.perrcode = code;
                response.presp.perrmsg = message;
                response.presp.pdata = result;
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(response).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- operations ----

    /** install2: the id the device sent (d), or a new one when it sent none. */
    private Object install(Call call) {
        Wire.C2sInstall c2s = call.data(Wire.C2sInstall.class);
        Wire.S2cInstall s2c = new Wire.S2cInstall();
        s2c.installId = c2s != null && c2s.d != null && !c2s.d.isEmpty() ? c2s.d
                : UUID.randomUUID().toString().replace("-", "");
        return s2c;
    }

    /**
     * Patch check: the newest patch file patches/&lt;version&gt;-&lt;mode&gt;.apk (mode: 0 restart once the
     * app is in the background, 1 prompt to restart, 2 prompt without "later"), served at patches/&lt;name&gt;;
     * none: no patch.
     */
    private Object checkPatch(Call call) {
        File[] files = new File(dataDir, "patches").listFiles((dir, name) -> name.matches("\\d+-\\d+\\.apk"));
        String[] newest = null;
        for (File file : files == null ? new File[0] : files) {
            String[] versionMode = file.getName().replace(".apk", "").split("-");
            if (newest == null || Integer.parseInt(versionMode[0]) > Integer.parseInt(newest[0])) {
                newest = versionMode;
            }
        }
        Wire.S2cPlugin s2c = new Wire.S2cPlugin();
        s2c.b = new ArrayList<>();
        if (newest != null) {
            Wire.S2cPlugin.Plugin patch = new Wire.S2cPlugin.Plugin();
            patch.a = newest[0] + "-" + newest[1];
            patch.c = patch.a + ".apk";
            patch.b = call.baseUrl() + "patches/" + patch.c;
            patch.e = 1;
            patch.f = 1;
            patch.g = Integer.parseInt(newest[1]);
            patch.versionCode = Integer.parseInt(newest[0]);
            s2c.b.add(patch);
        }
        s2c.a = s2c.b.size();
        return s2c;
    }

    /** Bundle info of weex/&lt;weexId&gt;/: md5 (lower-case hex) of the zip served at weex/&lt;weexId&gt;.zip. */
    private Object weexInfo(Call call) throws Exception {
        Wire.C2sGetWeexInfo c2s = call.data(Wire.C2sGetWeexInfo.class);
        String weexId = c2s == null ? null : c2s.weexId;
        File folder = weexFolder(weexId);
        if (folder == null) {
            throw new GatewayException(ERROR_BUSINESS, "unknown weex " + weexId);
        }
        Wire.S2cWeexInfo s2c = new Wire.S2cWeexInfo();
        s2c.weexId = weexId;
        s2c.md5 = hex(MessageDigest.getInstance("MD5").digest(zip(folder)));
        s2c.weexUrl = call.baseUrl() + "weex/" + weexId + ".zip";
        s2c.whiteList = Collections.singletonList(call.host);
        return s2c;
    }

    /** Points upload: each point is appended, as JSON, to points.log. */
    private Object uploadPoints(Call call) throws IOException {
        Wire.C2sPoints c2s = call.data(Wire.C2sPoints.class);
        StringBuilder lines = new StringBuilder();
        if (c2s != null && c2s.points != null) {
            for (Object point : c2s.points) {
                lines.append(gson.toJson(point)).append('\n');
            }
        }
        append("points.log", lines.toString());
        Wire.S2cPoint s2c = new Wire.S2cPoint();
        s2c.value = 1;
        return s2c;
    }

    /** Scan record: the scanned text (a) and its source (b) are appended to scans.log with time and device. */
    private Object submitScan(Call call) throws IOException, GatewayException {
        Wire.C2sNewScan c2s = call.data(Wire.C2sNewScan.class);
        if (c2s == null || c2s.a == null || c2s.a.isEmpty()) {
            throw new GatewayException(ERROR_BUSINESS, "nothing scanned");
        }
        append("scans.log", System.currentTimeMillis() + "\t" + call.wrap.rcuuid + "\t" + c2s.b + "\t" + c2s.a + "\n");
        return null;
    }

    /** eID certificate auth: a face image for a card read (a reqId /eid/reqid issued) is accepted with status 1. */
    private Object eidCertAuth(Call call) throws GatewayException {
        Wire.C2sEidCertAuth c2s = call.data(Wire.C2sEidCertAuth.class);
        if (c2s == null || c2s.reqId == null || c2s.reqId.isEmpty()) {
            throw new GatewayException(ERROR_BUSINESS, "no card read id");
        }
        if (!reqIds.contains(c2s.reqId)) {
            throw new GatewayException(ERROR_BUSINESS, "card read id not issued here");
        }
        if (c2s.faceImage == null || c2s.faceImage.length == 0) {
            throw new GatewayException(ERROR_BUSINESS, "no face image");
        }
        Wire.S2cEidQuickAuth s2c = new Wire.S2cEidQuickAuth();
        s2c.status = 1;
        return s2c;
    }

    /** eID agreement text, and the identity service the card reader talks to (this server). */
    private Object eidAgreement(Call call) {
        Wire.S2cEidInstruction s2c = new Wire.S2cEidInstruction();
        s2c.instruction = AGREEMENT;
        s2c.protocolUrl = call.baseUrl() + "eid/agreement";
        s2c.mcid = mcid;
        s2c.ip = call.host;
        s2c.port = call.port;
        return s2c;
    }

    /** eID card read: a new reqId for the card (its id) read for the service instance (mcid), remembered for 121100001. */
    private void eidReqId(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        String reqId = query.get("mcid") + "-" + query.get("card") + "-" + UUID.randomUUID().toString().replace("-", "");
        reqIds.add(reqId);
        send(exchange, 200, "text/plain; charset=utf-8", reqId.getBytes(StandardCharsets.UTF_8));
    }

    /** eID card-read error: appended to eid-errors.log with time and device. */
    private Object eidSubmitError(Call call) throws IOException {
        Wire.C2sEidSubmitError c2s = call.data(Wire.C2sEidSubmitError.class);
        append("eid-errors.log", System.currentTimeMillis() + "\t" + call.wrap.rcuuid + "\t"
                + (c2s == null ? null : c2s.errorCode) + "\n");
        return null;
    }

    /** Scan rule: a device takes part with a code (a) once, kept in activities.log; again, it is refused (a -1, message b). */
    private Object scanRule(Call call) throws IOException, GatewayException {
        String code = scannedText(call);
        String line = call.wrap.rcuuid + "\t" + code;
        File log = new File(dataDir, "activities.log");
        Wire.S2cMakeActivityByScanRuler s2c = new Wire.S2cMakeActivityByScanRuler();
        if (log.isFile() && Files.readAllLines(log.toPath(), StandardCharsets.UTF_8).stream().anyMatch(l -> l.endsWith("\t" + line))) {
            s2c.a = -1;
            s2c.b = "already taken part with " + code;
            return s2c;
        }
        append("activities.log", System.currentTimeMillis() + "\t" + line + "\n");
        return s2c;
    }

    /** Air travel certificate "ATC &lt;number&gt; ...": the certificate is the file atc/&lt;number&gt; (a, b 0), else b 1 and message c. */
    private Object airTravelCertificate(Call call) throws IOException, GatewayException {
        String[] words = scannedText(call).split(" ");
        if (words.length < 2) {
            throw new GatewayException(ERROR_BUSINESS, "no certificate number");
        }
        File file = dataFile("atc", words[1]);
        Wire.S2cAirTravelCertificateScan s2c = new Wire.S2cAirTravelCertificateScan();
        if (file == null) {
            s2c.b = 1;
            s2c.c = "no air travel certificate " + words[1];
        } else {
            s2c.a = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        return s2c;
    }

    /** Itinerary check: the code (c) is open when the file itineraries/&lt;code&gt; is there (reCode 0), else reCode -1 and prompt. */
    private Object verifyItinerary(Call call) throws GatewayException {
        Wire.C2sVerifyIntineryRuler c2s = call.data(Wire.C2sVerifyIntineryRuler.class);
        if (c2s == null || c2s.c == null || c2s.c.isEmpty()) {
            throw new GatewayException(ERROR_BUSINESS, "no itinerary code");
        }
        Wire.S2cVerifyIntineryRuler s2c = new Wire.S2cVerifyIntineryRuler();
        if (dataFile("itineraries", c2s.c) == null) {
            s2c.reCode = -1;
            s2c.prompt = "no itinerary " + c2s.c;
        }
        return s2c;
    }

    /**
     * Scan command and generic scan (both post the text as a): read as S2cScanResult, any code is shown on
     * the result page (a "0", e "4"); read as S2cCommand, a web address opens as a web page (c 0, i 3, j),
     * other text is no command (c 1, message d).
     */
    private Object scanCommand(Call call) throws GatewayException {
        String text = scannedText(call);
        Wire.S2cCommand s2c = new Wire.S2cCommand();
        s2c.a = "0";
        s2c.e = "4";
        if (text.startsWith("http://") || text.startsWith("https://")) {
            s2c.i = 3;
            s2c.j = text;
        } else {
            s2c.c = 1;
            s2c.d = "no command " + text;
        }
        return s2c;
    }

    /** Link reading: a link's QRID names the file qr/&lt;QRID&gt;, whose link opens in the H5 container (page 200200, type 0, params url). */
    private Object schema(Call call) throws IOException, GatewayException {
        Wire.C2sSchema c2s = call.data(Wire.C2sSchema.class);
        String link = c2s == null || c2s.linkParams == null ? null : c2s.linkParams.get("url");
        int at = link == null ? -1 : link.indexOf("QRID=");
        File file = at < 0 ? null : dataFile("qr", link.substring(at + 5).split("[&#]")[0]);
        if (file == null) {
            throw new GatewayException(ERROR_BUSINESS, "unknown QR code in " + link);
        }
        Wire.S2cSchema s2c = new Wire.S2cSchema();
        s2c.pageId = "200200";
        s2c.params = Collections.singletonMap("url", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim());
        return s2c;
    }

    /** The scanned text (a) of a scan request; refused when none. */
    private String scannedText(Call call) throws GatewayException {
        Wire.C2sScanText c2s = call.data(Wire.C2sScanText.class);
        if (c2s == null || c2s.a == null || c2s.a.isEmpty()) {
            throw new GatewayException(ERROR_BUSINESS, "nothing scanned");
        }
        return c2s.a;
    }

    /** IM user info: the users.json record of the request's userId. */
    private Object oneUserInfo(Call call) throws IOException, GatewayException {
        Wire.C2sGetOneUserInfo c2s = call.data(Wire.C2sGetOneUserInfo.class);
        String userId = c2s == null ? null : String.valueOf(c2s.userId);
        UserRecord user = user(userId);
        Wire.S2cGetOneUserInfo s2c = new Wire.S2cGetOneUserInfo();
        s2c.userId = userId;
        s2c.userName = user.nickname;
        s2c.userAvatar = user.avatar;
        s2c.lastActiveTime = user.lastActiveTime;
        return s2c;
    }

    /** Official messages: the signed-in user's entry of official.json; a user with none gets no data. */
    private Object officialMessages(Call call) throws IOException {
        return records("official.json", Wire.OfficialMessage.class).get(userIdOf(call));
    }

    /** IM issue report: code, title and detail appended to issues.log with time and device. */
    private Object issueReport(Call call) throws IOException, GatewayException {
        Wire.C2sClientIssueReport c2s = call.data(Wire.C2sClientIssueReport.class);
        if (c2s == null || c2s.issueCode == null || c2s.issueDetail == null) {
            throw new GatewayException(ERROR_BUSINESS, "no issue");
        }
        append("issues.log", System.currentTimeMillis() + "\t" + call.wrap.rcuuid + "\t" + c2s.issueCode + "\t"
                + c2s.issueTitle + "\t" + c2s.issueDetail + "\n");
        Wire.S2cIssueReport s2c = new Wire.S2cIssueReport();
        s2c.reported = true;
        return s2c;
    }

    /** Virtual identity of the signed-in user: its users.json record (userType 0: none yet). */
    private Object userInfoInit(Call call) throws IOException, GatewayException {
        UserRecord user = user(userIdOf(call));
        Wire.S2cUserinfoinit s2c = new Wire.S2cUserinfoinit();
        s2c.nickname = user.nickname;
        s2c.avatar = user.avatar;
        s2c.userType = user.userType;
        s2c.cover = user.cover;
        s2c.signature = user.signature;
        return s2c;
    }

    /** One user of users.json. */
    static class UserRecord {
        String nickname;
        String avatar;
        long lastActiveTime;
        int userType;
        String cover;
        String signature;
    }

    private UserRecord user(String userId) throws IOException, GatewayException {
        UserRecord user = records("users.json", UserRecord.class).get(userId);
        if (user == null) {
            throw new GatewayException(ERROR_BUSINESS, "unknown user " + userId);
        }
        return user;
    }

    /** The records of a JSON object file of the data folder, by key; none when the file is missing. */
    private <T> Map<String, T> records(String fileName, Class<T> type) throws IOException {
        File file = new File(dataDir, fileName);
        if (!file.isFile()) {
            return new HashMap<>();
        }
        return gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                TypeToken.getParameterized(Map.class, String.class, type).getType());
    }

    /** The signed-in user's id: the rsid's part before "$" (null when signed out). */
    private static String userIdOf(Call call) {
        String sid = call.wrap.rsid;
        int at = sid == null ? -1 : sid.indexOf('$');
        return at < 0 ? null : sid.substring(0, at);
    }

    // ---- files ----

    /** Stores the multipart part "file" as files/&lt;fid&gt; and answers its info. */
    private void upload(HttpExchange exchange) throws IOException {
        Wire.S2cFileUploadResponse s2c = new Wire.S2cFileUploadResponse();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[][] part = contentType == null ? null : filePart(contentType, readBody(exchange));
        if (part == null) {
            s2c.errCode = -1;
            s2c.errMsg = "no file part";
        } else {
            String fid = store(part[1]);
            s2c.fileInfo = new Wire.S2cFileUploadResponse.FileInfo();
            s2c.fileInfo.fileId = fid;
            s2c.fileInfo.fileName = new String(part[0], StandardCharsets.UTF_8);
            s2c.fileInfo.fileSize = part[1].length;
            s2c.fileInfo.module = exchange.getRequestHeaders().getFirst("module");
            s2c.fileInfo.fileUrl = "http://" + hostOf(exchange) + ":" + server.getAddress().getPort() + "/files/" + fid;
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(s2c).getBytes(StandardCharsets.UTF_8));
    }

    /** Stores the raw body as files/&lt;fid&gt; and answers fid as the image's name. */
    private void uploadImage(HttpExchange exchange) throws IOException {
        byte[] image = readBody(exchange);
        if (image.length == 0) {
            send(exchange, 400, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Wire.S2cUpload s2c = new Wire.S2cUpload();
        s2c.originalImageName = store(image);
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(s2c).getBytes(StandardCharsets.UTF_8));
    }

    /** Stores content as files/&lt;fid&gt; under a new fid, which it returns. */
    private String store(byte[] content) throws IOException {
        String fid = UUID.randomUUID().toString().replace("-", "");
        File folder = new File(dataDir, "files");
        folder.mkdirs();
        Files.write(new File(folder, fid).toPath(), content);
        return fid;
    }

    private void weexZip(HttpExchange exchange) throws IOException {
        String name = lastSegment(exchange);
        File folder = name.endsWith(".zip") ? weexFolder(name.substring(0, name.length() - 4)) : null;
        if (folder == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "application/zip", zip(folder));
    }

    private void serveFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private File weexFolder(String weexId) {
        File folder = entry("weex", weexId);
        return folder != null && folder.isDirectory() ? folder : null;
    }

    /** The file &lt;folder&gt;/&lt;name&gt; of the data folder, or null when there is none or the name is no plain file name. */
    private File dataFile(String folder, String name) {
        File file = entry(folder, name);
        return file != null && file.isFile() ? file : null;
    }

    /** &lt;folder&gt;/&lt;name&gt; in the data folder, or null when the name is no plain file name. */
    private File entry(String folder, String name) {
        if (name == null || name.isEmpty() || name.contains("/") || name.contains("..")) {
            return null;
        }
        return new File(new File(dataDir, folder), name);
    }

    /** The folder's files, sorted, with fixed entry times, so the same content gives the same bytes. */
    static byte[] zip(File folder) throws IOException {
        Path root = folder.toPath();
        List<Path> files = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(root)) {
            walk.filter(Files::isRegularFile).sorted().forEach(files::add);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Path file : files) {
                ZipEntry entry = new ZipEntry(root.relativize(file).toString().replace(File.separatorChar, '/'));
                entry.setTime(0);
                zip.putNextEntry(entry);
                Files.copy(file, zip);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /**
     * The part named "file" of a multipart/form-data body: {file name, content}, or null.
     */
    static byte[][] filePart(String contentType, byte[] body) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] dashBoundary = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // start is at "--boundary"; "--boundary--" closes the body, "--boundary\r\n" opens a part.
        int start = indexOf(body, dashBoundary, 0);
        while (start >= 0 && start + dashBoundary.length + 2 <= body.length && body[start + dashBoundary.length] != '-') {
            int headersStart = start + dashBoundary.length + 2;
            int contentStart = indexOf(body, headerEnd, headersStart);
            if (contentStart < 0) {
                return null;
            }
            String partHeaders = new String(body, headersStart, contentStart - headersStart, StandardCharsets.UTF_8);
            contentStart += headerEnd.length;
            int next = indexOf(body, delimiter, contentStart);
            if (next < 0) {
                return null;
            }
            if (partHeaders.contains("name=\"file\"")) {
                int nameAt = partHeaders.indexOf("filename=\"");
                String fileName = nameAt < 0 ? "" : partHeaders.substring(nameAt + 10, partHeaders.indexOf('"', nameAt + 10));
                byte[] content = new byte[next - contentStart];
                System.arraycopy(body, contentStart, content, 0, content.length);
                return new byte[][]{fileName.getBytes(StandardCharsets.UTF_8), content};
            }
            start = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- helpers ----

    private void append(String fileName, String text) throws IOException {
        dataDir.mkdirs();
        Files.write(new File(dataDir, fileName).toPath(), text.getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** The host the caller used (Host header without port), so answers point back the same way. */
    private String hostOf(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            return server.getAddress().getHostString();
        }
        int colon = host.lastIndexOf(':');
        return colon > 0 && !host.endsWith("]") ? host.substring(0, colon) : host;
    }

    private static String lastSegment(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        try (InputStream body = in) {
            return body.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @SuppressWarnings("unchecked")
    static byte[] toPb(Object message) {
        Schema<Object> schema = RuntimeSchema.getSchema((Class<Object>) message.getClass());
        return ProtobufIOUtil.toByteArray(message, schema, LinkedBuffer.allocate());
    }

    static <T> T fromPb(byte[] bytes, Class<T> type) {
        Schema<T> schema = RuntimeSchema.getSchema(type);
        T message = schema.newMessage();
        ProtobufIOUtil.mergeFrom(bytes, message, schema);
        return message;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
