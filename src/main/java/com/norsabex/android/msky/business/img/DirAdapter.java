/*
 * Base for list adapters whose rows all inflate one layout; a subclass only supplies convert.
 * getView reuses a recycled row together with the DirViewHolder stored in its tag. Each child view
 * is found by id once per row and then served from the holder's cache.
 */
package com.norsabex.android.msky.business.img;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over one item layout: each row's views are looked up once through its
 * DirViewHolder and bound by convert.
 */
public abstract class DirAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private final int mItemLayoutId;

    public DirAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    public abstract void convert(DirViewHolder holder, T item);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DirViewHolder holder;
        if (convertView == null) {
            // Inflated without attaching; the list adds the row to itself.
            convertView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
            holder = new DirViewHolder(convertView);
            // The tag is how a recycled row hands back its holder in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (DirViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position));
        return convertView;
    }

    public static class DirViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();
        private final View mConvertView;

        DirViewHolder(View convertView) {
            mConvertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            // Views are cached per id, so repeated lookups skip findViewById.
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // Unchecked cast: asking for the wrong V for an id fails with ClassCastException at
            // the caller.
            return (V) view;
        }
    }
}
