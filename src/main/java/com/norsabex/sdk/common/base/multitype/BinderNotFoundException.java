package com.norsabex.sdk.common.base.multitype;

/**
 * An item whose class has no binder registered.
 */
public class BinderNotFoundException extends RuntimeException {
    public BinderNotFoundException(Class<?> clazz) {
        super("Do you have registered the binder for " + clazz.getName() + " in the adapter/pool?");
    }
}
