package com.norsabex.sdk.weex.entity;

import java.util.HashMap;

/**
 * The page's pay-password request, handed on as it came to the password page.
 */
public class W2cPayPwd extends HashMap<String, Object> {
}
