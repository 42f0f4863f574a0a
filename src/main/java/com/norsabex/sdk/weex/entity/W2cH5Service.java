/*
 * Holds an array of service names, null until it is set.
 */
package com.norsabex.sdk.weex.entity;

public class W2cH5Service {
    private String[] serviceName;

    public String[] getServiceName() {
        return serviceName;
    }

    public void setServiceName(String[] serviceName) {
        this.serviceName = serviceName;
    }

}
