/*
 * Bean for one card result that adds layout and target-page settings to the ids, flags and
 * tracking values inherited from BaseData. Through BaseData's from methods it can record a click
 * and open a router builder. The parameter value is a Gson JsonObject, and its setter stores the
 * reference it is given.
 */
package com.norsabex.sdk.common.base.entity;

import com.google.gson.JsonObject;
import com.norsabex.sdk.common.base.entity.cardsbean.BaseData;

import java.util.List;

public class CardReusltBean extends BaseData {
    private boolean effectControl;

    /**
     * 卡片目标页面ID
     */
    private String targetPageId;

    /**
     * 卡片扩展参数
     */
    private JsonObject parameter;
    /**
     * 服务描述
     */
    private String serviceDataDesc;

    /**
     * 是否是自动布局
     */
    private boolean autoLayout;


    /**
     * Returns the held list reference itself, so callers that modify it change this bean's
     * content.
     */
    public List<Object> getContentCardList() {
        return contentCardList;
    }

    /**
     * Stores the reference passed in; null is accepted and is then returned by the getter.
     */
    public void setContentCardList(List<Object> contentCardList) {
        this.contentCardList = contentCardList;
    }

    /**
     * 可能是卡片也可能是列表
     */
    private List<Object> contentCardList;
    public boolean isEffectControl() {
        return effectControl;
    }

    public void setEffectControl(boolean effectControl) {
        this.effectControl = effectControl;
    }

    public String getTargetPageId() {
        return targetPageId;
    }

    public void setTargetPageId(String targetPageId) {
        this.targetPageId = targetPageId;
    }

    public String getServiceDataDesc() {
        return serviceDataDesc;
    }

    public void setServiceDataDesc(String serviceDataDesc) {
        this.serviceDataDesc = serviceDataDesc;
    }

    public JsonObject getParameter() {
        return parameter;
    }

    public void setParameter(JsonObject parameter) {
        this.parameter = parameter;
    }

    public boolean isAutoLayout() {
        return autoLayout;
    }

    public void setAutoLayout(boolean autoLayout) {
        this.autoLayout = autoLayout;
    }
}
