package com.norsabex.sdk.common.network.entity;

import java.io.Serializable;

/**
 * 用于结果返回 内层解析类
 *
 * @param <T>
 */
public class Presp<T> implements Serializable {

    public S2cExBodyWrap s2cExBodyWrap;
    public int perrcode;// 服务返回的错误码
    public String perrmsg; // 服务返回的错误信息
    public int hinttype;// 指定客户端弹出提示框的方式(0-toast,1-dialog,2-不弹出,3-带跳转的dialog)
    public String parameter;// 执行该命令传递过来的参数
    public T pdata; //  服务返回的数据
    public String targetPageId; // 执行该命令跳转到对应的页面ID If（hinttype == 3)
    public Dialog dialog; // 弹出的提示框If ( | hinttype == 1 |hintType == 3 )

}
