package com.norsabex.sdk.common.base.multitype;

/**
 * A flow is used to configure the one-to-many relationship between the class of data and its view binders.
 *
 */
public interface OneToManyFlow<T> {

    /**
     * Registers a number of view binders for a particular class of data.
     *
     * @param binders is the number of {@link ItemViewBinder}.
     * @return the end point of the flow.
     */
    OneToManyEndpoint<T> to(ItemViewBinder<T, ?>... binders);
}
