/*
 * Mutable record of one router page mapping plus a parameter string.
 */
package com.norsabex.sdk.common.router.entity;

public class Item {
    public String bugPageId;  //key，页面ID
    public String pageId;
    public String param;
}
