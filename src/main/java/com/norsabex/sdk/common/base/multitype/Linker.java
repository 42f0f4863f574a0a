package com.norsabex.sdk.common.base.multitype;

/**
 * A <code>Linker</code> associates data with a number of ItemViewBinders.
 * <p>
 * The binder will be picked by this linker. If the one-to-many scenario is appropriate, you can use {@link
 * OneToManyFlow} to start the configuration.
 * </p>
 *
 * @see OneToManyFlow
 */
public interface Linker<T> {

    /**
     * Given an item and the position, this method will decide which binder will be used.
     *
     * @param position used to decide the binder.
     * @param t data used to decide the binder.
     * @return The index of the item binder.
     */
    int index(int position, T t);
}
