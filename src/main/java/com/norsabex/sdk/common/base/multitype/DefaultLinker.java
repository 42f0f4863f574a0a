package com.norsabex.sdk.common.base.multitype;

/**
 * a default linker that always returns 0.
 *
 * @see Linker
 */
final class DefaultLinker<T> implements Linker<T> {

    /**
     * Always selects the first binder, index 0, whatever the item or position.
     */
    @Override
    public final int index(int position, T t) {
        return 0;
    }
}
