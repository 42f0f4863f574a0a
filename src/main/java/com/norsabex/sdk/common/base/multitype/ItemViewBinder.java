package com.norsabex.sdk.common.base.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsabex.sdk.common.log.UmeLog;

import java.util.List;

/**
 * Description:
 * 关联 view holder 和 item 之间的关系
 */
@SuppressWarnings({"WeakerAccess", "UnusedParameters"})
public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {
    /**
     * 只有 binder 被注册到 {@link MultiTypeAdapter} 的时候， adapter才会被初始化
     */
    MultiTypeAdapter adapter;

    /**
     * 为{@code root}视图创建视图持有者。
     *
     * @param inflater 将视图膨胀成RecyclerView的父项
     * @param parent   将创建 ViewHolder 的视图的父视图
     * @return 此视图持有者代表的视图
     */
    @NonNull
    protected abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    /**
     * 为{@code root}视图创建视图持有者。覆盖此方法才能根据 viewType 创建视图持有者
     *
     * @param inflater 将视图膨胀成RecyclerView的父项
     * @param parent   将创建 ViewHolder 的视图的父视图
     * @param viewType 定义的视图类型
     * @return 此视图持有者代表的视图
     */
    @NonNull
    protected VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // The default ignores viewType; override to create holders per type.
        return onCreateViewHolder(inflater, parent);
    }

    /**
     * 将存储在给定数据中的数据绑定到给定的持有者视图中。
     *
     * @param holder 应更新内容的ViewHolder
     * @param item   将此Holder表示的项
     */
    protected abstract void onBindViewHolder(@NonNull VH holder, @NonNull T item);

    /**
     * 用列表中的部分更改有效负载绑定视图持有者
     *
     * @param holder   视图持有者
     * @param item     项目
     * @param payloads 来自notifyItem …变化方法的大块更改。
     * @see androidx.recyclerview.widget.RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int, List)
     */
    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item, @NonNull List<Object> payloads) {
        // Payloads are ignored and a full bind is done. Exceptions are logged and swallowed so one
        // bad item cannot crash the list, but the holder may then show partly bound or earlier
        // content.
        try {
            onBindViewHolder(holder, item);
        } catch (Exception e) {
            UmeLog.getInstance().e(e);
        }
    }

    /**
     * 当视图的回收被取消时调用。
     *
     * @param holder 要回收的视图持有者
     * @see RecyclerView.Adapter#onFailedToRecycleView(RecyclerView.ViewHolder)
     */
    protected boolean onFailedToRecycleView(@NonNull VH holder) {
        // Returning false means RecyclerView discards the view instead of recycling it.
        return false;
    }

    /**
     * Called when a view created by this adapter has been attached to a window.
     *
     * @param holder 视图持有者
     * @see RecyclerView.Adapter#onViewAttachedToWindow(RecyclerView.ViewHolder)
     */
    protected void onViewAttachedToWindow(@NonNull VH holder) {
    }

    /**
     * Called when a view created by this adapter has been detached from its window.
     *
     * @param holder 视图持有者
     * @see RecyclerView.Adapter#onViewDetachedFromWindow(RecyclerView.ViewHolder)
     */
    protected void onViewDetachedFromWindow(@NonNull VH holder) {
    }

    /**
     * Called when a view created by this adapter has been recycled.
     *
     * @param holder 要回收的视图持有者
     * @see RecyclerView.Adapter#onViewRecycled(RecyclerView.ViewHolder)
     */
    protected void onViewRecycled(@NonNull VH holder) {
    }

    /**
     * 返回项目的唯一Id，当你使用了 {@link androidx.recyclerview.widget.RecyclerView.Adapter#setHasStableIds(boolean)} 时需要覆盖此方法。
     * 默认返回 {@link RecyclerView#NO_ID}
     *
     * @param item 获取id
     * @return item的id
     * @see RecyclerView.Adapter#getItemId(int)
     */
    protected long getItemId(@NonNull T item) {
        // Override when the adapter uses stable ids; otherwise every item reports NO_ID.
        return RecyclerView.NO_ID;
    }

    /**
     * Returns the position of a given {@link ViewHolder}, which is purely an alias of
     * {@link RecyclerView.ViewHolder#getAdapterPosition()}
     *
     * @param holder the description of the elements position
     * @return the current adapter position of the item represented by the given {@link ViewHolder}
     * If the {@link ViewHolder} does not contain a valid position, {@link RecyclerView#NO_POSITION} is returned.
     */
    protected final int getPosition(@NonNull RecyclerView.ViewHolder holder) {
        // Can be NO_POSITION (-1) while the adapter is changing; check before using it as an
        // index.
        return holder.getAdapterPosition();
    }

    /**
     * Retrieves the {@link MultiTypeAdapter} associated with this binder, which may help to submit items, etc.
     *
     * @return The Adapter which associated with binder
     * @throws IllegalStateException If the binder is not attached to a {@link MultiTypeAdapter}
     */
    @NonNull
    protected final MultiTypeAdapter getAdapter() {
        // The adapter is set only when the binder is registered, so calling this earlier throws.
        if (adapter == null) {
            throw new IllegalStateException("ItemViewBinder " + this + " not attached to MultiTypeAdapter." +
                    " You should not call the method before registering the binder.");
        }
        return adapter;
    }
}
