// Stand-in for the HTTP gateway the app posts to (a server, not served): the gateway's own copies of the client's beans.
package com.tallevia.ias.gateway;

import java.util.List;
import java.util.Map;

/**
 * Field names are the JSON keys; the declaration order is the protostuff field number (superclass
 * fields first, from 1), so every class here keeps the client bean's names, types and order.
 */
final class Wire {

    private Wire() {
    }

    /** sdk.common.network.entity.C2sBodyWrap (JSON body). */
    static class C2sBodyWrap {
        String rpver;
        String rcver;
        String rsid;
        String rchannel;
        String rpid;
        String rkey;
        Object rparams;
        String rcuuid;
        String longitude;
        String latitude;
        String netType;
        String lastReqTime;
        String transactionID;
        String lastTransactionID;
    }

    /** sdk.common.network.entity.C2sBodyWrapPB (pb body): the wrap plus the protostuff bytes of the data, field 15. */
    static class C2sBodyWrapPB extends C2sBodyWrap {
        byte[] requestBody;
    }

    /** sdk.common.network.entity.CommonResponse; perror (8) is never sent. */
    static class CommonResponse {
        S2cRspBodyWrapPB s2cRspBodyWrapPB;
        Presp presp;
        String pver;
        int pret;
        String pname;
        String pkey;
        String ppid;
    }

    /** sdk.common.network.entity.Presp (JSON answer); dialog (8) is never sent. */
    static class Presp {
        S2cExBodyWrap s2cExBodyWrap;
        int perrcode;
        String perrmsg;
        int hinttype;
        String parameter;
        Object pdata;
    }

    /** sdk.common.network.entity.S2cRspBodyWrapPB (pb answer); dialog (8) is never sent. */
    static class S2cRspBodyWrapPB {
        S2cExBodyWrap s2cExBodyWrap;
        long perrcode;
        String perrmsg;
        byte[] responsebody;
        int hinttype;
        String parameter;
        String targetPageId;
    }

    /** sdk.common.network.entity.S2cExBodyWrap. */
    static class S2cExBodyWrap {
        String exRpver;
        String exRpid;
        String exC2s;
    }

    /** braranor c2s.C2sInstall, as SplashActivity fills it. */
    static class C2sInstall {
        String a;
        String b;
        String c;
        String d;
        String e;
        String f;
        String g;
        String h;
    }

    /** braranor s2c.S2cInstall. */
    static class S2cInstall {
        String installId;
    }

    /** braranor s2c.S2cPlugin: a = number of patches in b. */
    static class S2cPlugin {
        int a;
        List<Plugin> b;

        /** a name in the file name, b url, c patch name, d -1 withdrawn, e/f 1 on, g restart mode. */
        static class Plugin {
            String a;
            String b;
            String c;
            int d;
            int e;
            int f;
            int g;
            int versionCode;
        }
    }

    /** braranor point.C2sPoints; each point is kept as sent. */
    static class C2sPoints {
        List<Object> points;
    }

    /** braranor point.S2cPoint: 1 = stored. */
    static class S2cPoint {
        short value;
    }

    /** sdk.common.weex.c2s.C2sGetWeexInfo. */
    static class C2sGetWeexInfo {
        String weexId;
    }

    /** sdk.common.weex.s2c.S2cWeexInfo. */
    static class S2cWeexInfo {
        String weexId;
        String weexNameCH;
        String weexNameEN;
        String md5;
        String weexUrl;
        String webUrl;
        int permissionGrade;
        List<String> whiteList;
        long orgId;
        String ownInfo;
        String weexAbstract;
    }

    /** app entity C2sEidCertAuth, as FaceIASDetectActivity fills it. */
    static class C2sEidCertAuth {
        byte[] faceImage;
        String reqId;
    }

    /** app entity s2c.S2cEidQuickAuth. */
    static class S2cEidQuickAuth {
        int status;
    }

    /** app entity s2c.S2cEidInstruction. */
    static class S2cEidInstruction {
        String instruction;
        String protocolUrl;
        String mcid;
        String ip;
        int port;
        String idType;
    }

    /** app entity C2sEidSubmitError. */
    static class C2sEidSubmitError {
        String errorCode;
    }

    /** braranor c2s.C2sNewScan: a the scanned text, b its source. */
    static class C2sNewScan {
        String a;
        String b;
    }

    /** sdk.common.base.s2c.S2cUpload (plain JSON, not in the gateway envelope). */
    static class S2cUpload {
        String originalImageName;
    }

    /** sdk.common.base.s2c.S2cFileUploadResponse (plain JSON, not in the gateway envelope). */
    static class S2cFileUploadResponse {
        int errCode;
        String errMsg;
        FileInfo fileInfo;

        static class FileInfo {
            String fileId;
            String fileName;
            long fileSize;
            String module;
            String fileUrl;
        }
    }

    /** braranor c2s.C2sCommand, C2sGetScanResult, C2sMakeActivityByScanRuler, C2sGetIntineryDetail: a the scanned text. */
    static class C2sScanText {
        String a;
    }

    /** braranor s2c.S2cMakeActivityByScanRuler: a -1 refused with message b. */
    static class S2cMakeActivityByScanRuler {
        int a;
        String b;
    }

    /** braranor s2c.S2cAirTravelCertificateScan: a the certificate, b 0 when found, c the message otherwise. */
    static class S2cAirTravelCertificateScan {
        String a;
        int b;
        String c;
    }

    /** braranor c2s.C2sVerifyIntineryRuler: a the kind of check, b the ticket, c the itinerary code. */
    static class C2sVerifyIntineryRuler {
        int a;
        String b;
        String c;
    }

    /** braranor s2c.S2cVerifyIntineryRuler, the fields QRActivity reads (a JSON call). */
    static class S2cVerifyIntineryRuler {
        String prompt;
        int reCode;
    }

    /** braranor s2c.S2cCommand; the same answer is read as s2c.S2cScanResult {a, b, c, d, e}, all text. */
    static class S2cCommand {
        String a;
        String b;
        int c;
        String d;
        String e;
        String f;
        String g;
        String h;
        int i;
        String j;
    }

    /** sdk.common.base.c2s.C2sSchema. */
    static class C2sSchema {
        Map<String, String> linkParams;
    }

    /** sdk.common.base.s2c.S2cSchema: type 1 opens native page pageId, otherwise params url in the H5 container. */
    static class S2cSchema {
        int errCode;
        String errMsg;
        String pageId;
        int type;
        Map<String, String> params;
    }

    /** lib_im c2s.C2sGetOneUserInfo. */
    static class C2sGetOneUserInfo {
        long userId;
    }

    /** lib_im s2c.S2cGetOneUserInfo. */
    static class S2cGetOneUserInfo {
        String userId;
        String userName;
        String userAvatar;
        long lastActiveTime;
    }

    /** lib_im service MessageService.OfficialMessage. */
    static class OfficialMessage {
        List<S2cMsgInfoNew> messages;
        String sessionId;
        MsgCloseHint closeHint;
        String extra;
    }

    /** lib_im s2c.S2cMsgInfoNew: no fields. */
    static class S2cMsgInfoNew {
    }

    /** lib_im s2c.MsgCloseHint: no fields. */
    static class MsgCloseHint {
    }

    /** lib_im c2s.C2sClientIssueReport. */
    static class C2sClientIssueReport {
        String issueCode;
        String issueTitle;
        String issueDetail;
    }

    /** lib_im s2c.S2cIssueReport. */
    static class S2cIssueReport {
        boolean reported;
    }

    /** braranor s2c.S2cUserinfoinit; its default urls (6, 7) are never sent. */
    static class S2cUserinfoinit {
        String nickname;
        String avatar;
        Integer userType;
        String cover;
        String signature;
    }
}
