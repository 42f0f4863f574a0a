package com.norsabex.sdk.common.weex.s2c;

import java.io.Serializable;

/**
 * Frequent-flyer card picked on the card list page, returned as "JSAPI_RESULT".
 */
public class S2cFFCCard implements Serializable {
    private String airlineCode;
    private String cardNo;

    public S2cFFCCard(String airlineCode, String cardNo) {
        this.airlineCode = airlineCode;
        this.cardNo = cardNo;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getCardNo() {
        return cardNo;
    }
}
