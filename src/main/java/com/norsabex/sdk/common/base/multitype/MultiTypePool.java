/*
 * Keeps registrations in registration order as three lists that share one index, so each lookup by
 * position reads the class, binder and linker of the same registration. Class lookup prefers an
 * exact match and otherwise takes the first registered supertype.
 */
package com.norsabex.sdk.common.base.multitype;

import java.util.ArrayList;
import java.util.List;

/**
 * The TypePool of a MultiTypeAdapter: three parallel lists, one entry per registration.
 */
public class MultiTypePool implements TypePool {
    /**
     * Index i in classes, binders and linkers describes one registration, and every add and remove
     * changes all three lists together.
     */
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();
    private final List<Linker<?>> linkers = new ArrayList<>();

    @Override
    public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder, Linker<T> linker) {
        classes.add(clazz);
        binders.add(binder);
        linkers.add(linker);
    }

    @Override
    public boolean unregister(Class<?> clazz) {
        boolean removed = false;
        int index;
        // This loops because register accepts duplicates, so one class may sit at several indices.
        // All of them are removed, and later entries shift down.
        while ((index = classes.indexOf(clazz)) != -1) {
            classes.remove(index);
            binders.remove(index);
            linkers.remove(index);
            removed = true;
        }
        return removed;
    }

    @Override
    public int size() {
        return classes.size();
    }

    /**
     * The class itself first; else the first registered class it extends.
     */
    @Override
    public int firstIndexOf(Class<?> clazz) {
        // Example: with [Object, String] registered, String gives 1 through the exact match, and
        // Integer gives 0 through Object.
        int index = classes.indexOf(clazz);
        if (index != -1) {
            return index;
        }
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Class<?> getClass(int index) {
        return classes.get(index);
    }

    @Override
    public ItemViewBinder<?, ?> getItemViewBinder(int index) {
        return binders.get(index);
    }

    @Override
    public Linker<?> getLinker(int index) {
        return linkers.get(index);
    }
}
