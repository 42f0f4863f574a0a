package com.norsabex.sdk.common.router;

import android.os.Bundle;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Setters return IBuilder for chaining. open and openFromClassName return void, so they must end
 * the chain.
 */
public abstract class IBuilder {

    /**
     * 设置跳转的页面
     *
     * @param className 跳转的页面名称
     */
    public abstract void open(String className);

    /**
     * 在上述类的基础上，添加传递参数
     *
     * @param param 传递的参数
     */
    public abstract IBuilder setParameter(String param);

    /**
     * 在上述类的基础上，添加请求识别码，requestCode 0 为默认值, requestCode > 0 时，为 startActivityForResult
     *
     * @param requestCode 识别码
     */
    public abstract IBuilder setRequestCode(int requestCode);

    /**
     * 在上述类的基础上，添加需要传递的参数
     *
     * @param map 传递的对象
     */
    public abstract IBuilder setBundle(Bundle map);

    /**
     * 在上述类的基础上，添加标志位
     *
     * @param intentFlag 标志位
     */
    public abstract IBuilder setIntentFlag(int intentFlag);

    /**
     * 在上述类的基础上，添加传递参数
     *
     * @param valueMap 需要传值，key为参数，Value为对象
     */
    public abstract <T> IBuilder setIntentValueMap(Map<String, T> valueMap);

    /**
     * The login, identity and personal-page flags are only declared here. What each one checks is
     * up to the subclass.
     */
    public abstract IBuilder setNeedLogin(boolean needLogin);

    public abstract IBuilder setNeedIdentify(boolean needIdentify);

    /**
     * @param isNeedPersonalPage 是否需要个人页面
     */
    public abstract IBuilder setNeedPersonalPage(boolean isNeedPersonalPage);

    /**
     * 通过类名跳转
     */
    public abstract void openFromClassName(String className);

    /**
     * 设置JSON格式的参数
     */
    public abstract IBuilder setPmJson(JsonObject jsonObject);
}
