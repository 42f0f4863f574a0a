package com.norsabex.sdk.common.base.multitype;

/**
 * Registry of data classes with their binders and linkers, addressed by index. getClass, getLinker
 * and getItemViewBinder take the same index. The same class may hold several entries, so
 * firstIndexOf returns the first match, or -1 when the class is absent.
 */
public interface TypePool {

    /**
     * @return the number of classes in this pool.
     */
    int size();

    /**
     * Finds out the class for a given type ID.
     *
     * @param index of the given type ID in the pool.
     * @return The class at the given index type ID.
     */
    Class<?> getClass(int index);

    /**
     * Finds out the {@link Linker} for a given class index in the pool.
     *
     * @param index of the given class in the pool.
     * @return The {@link Linker} of the given class.
     */
    Linker<?> getLinker(int index);

    /**
     * Returns the index in the pool of the first occurrence of the specified class,
     * or -1 if there ares no such class in this pool.
     * @param clazz to be found.
     * @return the index of the first occurrence of the class in this pool, or -1 if the pool does not contain the class.
     */
    int firstIndexOf(Class<?> clazz);

    /**
     * Registers a view binder and a class linker for a particular class of data to dispatch to this binder.
     *
     * @param clazz of the data.
     * @param binder used to display the data.
     * @param linker which will be used to select one of the binders.
     */
    <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder, Linker<T> linker);

    /**
     * Unregisters the view binder and the linker for the particular class of data.
     *
     * @param clazz of the data.
     */
    boolean unregister(Class<?> clazz);

    /**
     * Gets the view binder at the given index in the pool.
     * @param index of the data.
     * @return the view binder at the given index.
     */
    ItemViewBinder<?, ?> getItemViewBinder(int index);
}
