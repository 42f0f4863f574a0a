package com.norsabex.sdk.common.base.multitype;

/**
 * A <code>ClassLinker</code> can find out the class of the item at the position.
 */
public interface ClassLinker<T> {

    /**
     * Given an item and the position, this method will decide which binder will be used.
     *
     * @param position used to decide the binder.
     * @param t data used to decide the binder.
     * @return The class of the item binder.
     */
    Class<? extends ItemViewBinder<T, ?>> index(int position, T t);
}
