package com.tallevia.ias.app.common.event;

/**
 * @desc weex获取token的event
 */
public class WeexTokenEvent {
}
