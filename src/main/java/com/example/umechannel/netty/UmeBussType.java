/*
 * Business message types. NOTIFICATION's 10001 is compared with MsgBean.type to choose which
 * messages are forwarded.
 */
package com.example.umechannel.netty;

public enum UmeBussType {

	NOTIFICATION(10001);

	protected final int code;
    
	UmeBussType(int code) {
		this.code = code;
	}

    public final int getCode() {
        return code;
    }
}
