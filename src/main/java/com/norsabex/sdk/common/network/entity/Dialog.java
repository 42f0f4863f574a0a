/*
 * Serializable description of a prompt, referenced by responses and errors when hinttype asks for
 * a dialog: a title, text and two Button values, exposed through getters only.
 */
package com.norsabex.sdk.common.network.entity;

import java.io.Serializable;

public class Dialog implements Serializable {

    private Button majorButton; // 提示框右侧按钮    Button
    private Button minorButton;// 提示框左侧按钮    Button
    private String context;// 提示框内容    string
    private String title;// 提示框标题    string


    public Button getMajorButton() {
        return majorButton;
    }

    public Button getMinorButton() {
        return minorButton;
    }

    public String getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

}
