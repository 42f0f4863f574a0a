/*
 * Serializable button data with getters only: its label text, the ID of the page it targets and a
 * command parameter.
 */
package com.norsabex.sdk.common.network.entity;

import java.io.Serializable;

public class Button implements Serializable {

    private String name;// 提示框按钮上对应的文本    string
    private String targetPageId;// 按钮对应的跳转页面ID    string
    private String parameter;// 执行该命令传递过来的参数

    public String getParameter() {
        return parameter;
    }

    public String getTargetPageId() {
        return targetPageId;
    }

    public String getName() {
        return name;
    }


}
