package com.norsabex.sdk.common.base.event;

/**
 * 兑换券刷新页面
 */
public class TicketRefreshEvent {
}
