/*
 * Plain mutable holder for the parameters that describe one Weex service: its display name, its
 * id, the bundle and web addresses, a configuration id, a service name and two script entry
 * strings. There is no validation and nothing is copied. Every field starts as null, and each
 * accessor reads or writes its field directly. WeexParamsBean carries one of these together with a
 * session string and a URL.
 */
package com.norsabex.sdk.common.weex.entity;

public class CheckWeexParam {

    private String weexName;

    private String weexId;

    private String weexUrl;

    private String webUrl;

    private String configureId;

    private String serviceName;

    /**
     * jsBundleEntry and commonJsEntry are kept apart from weexUrl, and nothing here derives one
     * from another.
     */
    private String jsBundleEntry;

    private String commonJsEntry;

    /**
     * 名称
     */
    public String getWeexName() {
        return weexName;
    }

    /**
     * 名称
     */
    public void setWeexName(String weexName) {
        this.weexName = weexName;
    }


    /**
     * 标识
     */
    public String getWeexId() {
        return weexId;
    }

    public void setWeexId(String weexId) {
        this.weexId = weexId;
    }

    public String getWeexUrl() {
        return weexUrl;
    }

    public void setWeexUrl(String weexUrl) {
        this.weexUrl = weexUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getConfigureId() {
        return configureId;
    }

    public void setConfigureId(String configureId) {
        this.configureId = configureId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getJsBundleEntry() {
        return jsBundleEntry;
    }

    public void setJsBundleEntry(String jsBundleEntry) {
        this.jsBundleEntry = jsBundleEntry;
    }

    public String getCommonJsEntry() {
        return commonJsEntry;
    }

    public void setCommonJsEntry(String commonJsEntry) {
        this.commonJsEntry = commonJsEntry;
    }
}
