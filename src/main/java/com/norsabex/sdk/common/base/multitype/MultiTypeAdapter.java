/*
 * Turns each list item into a row by looking up the binder registered for the item's class in a
 * TypePool. getItemViewType asks indexInTypesOf for the pool index of the item's class plus the
 * offset its linker returns, and that number becomes the view type. Every later callback (create,
 * bind, id, recycle, attach, detach) uses the number as an index back into the pool. Registrations
 * therefore must not change while rows built with the old view types are on screen. Items are read
 * straight from the held list on each call.
 */
package com.norsabex.sdk.common.base.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter whose items are bound by the ItemViewBinder registered for their class.
 * The view type of a position is the index of its binder in the TypePool.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<?> items;
    /**
     * Every binder lookup goes through this pool, so replacing it with setTypePool changes which
     * binder each existing view type index names.
     */
    private TypePool typePool;

    public MultiTypeAdapter() {
        this(Collections.emptyList());
    }

    public MultiTypeAdapter(@NonNull List<?> items) {
        this(items, new MultiTypePool());
    }

    public MultiTypeAdapter(@NonNull List<?> items, @NonNull TypePool pool) {
        this.items = Preconditions.checkNotNull(items);
        this.typePool = Preconditions.checkNotNull(pool);
    }

    /**
     * Registers binder for clazz, replacing any binder registered for it before.
     */
    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder) {
        Preconditions.checkNotNull(clazz);
        Preconditions.checkNotNull(binder);
        // Removing the class first keeps a single entry for it, so firstIndexOf cannot find an
        // older binder ahead of the new one.
        typePool.unregister(clazz);
        register(clazz, binder, new DefaultLinker<T>());
    }

    <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder, @NonNull Linker<T> linker) {
        typePool.register(clazz, binder, linker);
        // Gives the binder a back reference to this adapter. It is set on every registration, so a
        // binder registered into two adapters points at the last one.
        binder.adapter = this;
    }

    /**
     * The list is kept, not copied; call a notify method after changing it.
     */
    public void setItems(@NonNull List<?> items) {
        this.items = Preconditions.checkNotNull(items);
    }

    @NonNull
    public List<?> getItems() {
        return items;
    }

    public void setTypePool(@NonNull TypePool typePool) {
        this.typePool = Preconditions.checkNotNull(typePool);
    }

    @NonNull
    public TypePool getTypePool() {
        return typePool;
    }

    @Override
    public final int getItemViewType(int position) {
        Object item = items.get(position);
        // Throws BinderNotFoundException when neither the item's class nor any class it extends is
        // registered.
        return indexInTypesOf(position, item);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int indexViewType) {
        // The view type arrives as the pool index produced by indexInTypesOf and is passed on to
        // the binder unchanged.
        ItemViewBinder<?, ?> binder = typePool.getItemViewBinder(indexViewType);
        return binder.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, indexViewType);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The no-payload bind goes through the payload version with an empty list, so a binder
        // handles both cases in one method.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        Object item = items.get(position);
        // The binder comes from the holder's stored view type rather than from a fresh lookup of
        // the item, so the holder is bound by the binder that created it.
        ItemViewBinder binder = typePool.getItemViewBinder(holder.getItemViewType());
        binder.onBindViewHolder(holder, item, payloads);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final long getItemId(int position) {
        Object item = items.get(position);
        // Recomputes the view type from the item, which runs the same class lookup as
        // getItemViewType.
        int itemViewType = getItemViewType(position);
        ItemViewBinder binder = typePool.getItemViewBinder(itemViewType);
        return binder.getItemId(item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        binderOf(holder).onViewRecycled(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return binderOf(holder).onFailedToRecycleView(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        binderOf(holder).onViewAttachedToWindow(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        binderOf(holder).onViewDetachedFromWindow(holder);
    }

    /**
     * Lifecycle callbacks carry only a holder, so its stored view type is the only way back to its
     * binder.
     */
    private ItemViewBinder binderOf(RecyclerView.ViewHolder holder) {
        return typePool.getItemViewBinder(holder.getItemViewType());
    }

    @SuppressWarnings("unchecked")
    int indexInTypesOf(int position, @NonNull Object item) throws BinderNotFoundException {
        // Example: with [CharSequence, Integer] registered, a String item has no exact match, so
        // the lookup falls back to CharSequence at index 0.
        int index = typePool.firstIndexOf(item.getClass());
        if (index != -1) {
            Linker<Object> linker = (Linker<Object>) typePool.getLinker(index);
            // The linker's result is added to the pool index, so a linker returning 1 selects the
            // binder registered right after the matched class.
            return index + linker.index(position, item);
        }
        throw new BinderNotFoundException(item.getClass());
    }
}
