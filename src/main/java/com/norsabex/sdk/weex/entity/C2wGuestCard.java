/*
 * Turns a frequent-flyer card from the card list page (S2cFFCCard) into the page's answer. create
 * copies the airline code and card number and wraps them with C2wBase.createSuccess.
 */
package com.norsabex.sdk.weex.entity;

import com.norsabex.sdk.common.weex.s2c.S2cFFCCard;

/**
 * Frequent-flyer card picked for the page.
 */
public class C2wGuestCard {
    private String airlineCode;
    private String cardNo;

    public C2wGuestCard(String airlineCode, String cardNo) {
        this.airlineCode = airlineCode;
        this.cardNo = cardNo;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getCardNo() {
        return cardNo;
    }

    /**
     * A null card throws NullPointerException before the envelope exists.
     */
    public static C2wBase<C2wGuestCard> create(S2cFFCCard card) {
        return C2wBase.createSuccess(new C2wGuestCard(card.getAirlineCode(), card.getCardNo()));
    }
}
