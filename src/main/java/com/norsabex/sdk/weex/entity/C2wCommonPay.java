/*
 * Carries the paid order number back to the page. create wraps it with C2wBase.createSuccess, so
 * this path only ever builds a success envelope.
 */
package com.norsabex.sdk.weex.entity;

/**
 * Order paid by the native pay page.
 */
public class C2wCommonPay {
    private String orderNo;

    public C2wCommonPay(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public static C2wBase<C2wCommonPay> create(String orderNo) {
        return C2wBase.createSuccess(new C2wCommonPay(orderNo));
    }
}
