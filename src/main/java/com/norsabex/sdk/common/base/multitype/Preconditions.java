/*
 * Static argument checks: checkNotNull hands back a non-null argument unchanged, so a call can
 * wrap an expression inline, and throws NullPointerException on null.
 */
package com.norsabex.sdk.common.base.multitype;

import androidx.annotation.NonNull;

/**
 * Description:
 * 验证方法参数或调用内对象的状态的简单静态方法
 */
public final class Preconditions {

    /**
     * 确保{@code reference}不为null。
     */
    @NonNull
    public static <T> T checkNotNull(@NonNull T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Private, so this holder of static methods cannot be instantiated.
     */
    private Preconditions() {

    }
}
