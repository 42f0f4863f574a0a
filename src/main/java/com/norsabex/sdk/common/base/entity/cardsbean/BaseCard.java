package com.norsabex.sdk.common.base.entity.cardsbean;

import java.io.Serializable;

/**
 * What groups and cards share: their weight in the feed order.
 */
public class BaseCard implements Serializable {
    protected int weight;

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
