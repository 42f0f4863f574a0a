/*
 * Carries a picked contact to the page, and create wraps it with C2wBase.createSuccess. Both the
 * constructor and create take the phone number first and the name second.
 */
package com.norsabex.sdk.weex.entity;

/**
 * Contact picked for the page.
 */
public class C2wContact {
    private String phoneNumber;
    private String name;

    public C2wContact(String phoneNumber, String name) {
        this.phoneNumber = phoneNumber;
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getName() {
        return name;
    }

    public static C2wBase<C2wContact> create(String phoneNumber, String name) {
        return C2wBase.createSuccess(new C2wContact(phoneNumber, name));
    }
}
