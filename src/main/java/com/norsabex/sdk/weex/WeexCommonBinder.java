/*
 * Binds Group card items to a WeexView inside a RecyclerView list. Each Group's secParameter JSON
 * is parsed into a WeexParamsBean, the whole Group is added as session parameters, and the result
 * goes to the view's loadData together with a weex id and the group id. Two static registries,
 * keyed by sessionId, bizCode and groupId joined together, hold weak references to a
 * WeexCheckManager and a View for lookup by other code. Entries are only ever added or replaced
 * here; lookups return null once a referent has been collected.
 */
package com.norsabex.sdk.weex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsabex.sdk.common.base.entity.cardsbean.Group;
import com.norsabex.sdk.common.base.multitype.ItemViewBinder;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.weex.entity.CheckWeexParam;
import com.norsabex.sdk.common.weex.entity.WeexParamsBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeexCommonBinder extends ItemViewBinder<Group, WeexCommonBinder.ViewHolder> {

    private static final String TAG = WeexCommonBinder.class.getSimpleName();

    /**
     * Values are held weakly so the registry does not keep managers alive. The map is a plain
     * HashMap with no synchronisation.
     */
    private static Map<String, WeakReference<WeexCheckManager>> weexCheckManagerMap = new HashMap<>();

    private static Map<String, WeakReference<View>> weexViewMap = new HashMap<>();

    public static WeexCheckManager getWeexCheckManager(String sessionId, String bizCode, String groupId) {
        // The key is plain concatenation with no separator, so "a","bc","1" and "ab","c","1" both
        // give the key "abc1".
        String key = sessionId + bizCode + groupId;
        if (weexCheckManagerMap == null || weexCheckManagerMap.get(key) == null) {
            return null;
        }
        // Returns null when there is no entry or when the manager has already been garbage
        // collected.
        return weexCheckManagerMap.get(key).get();
    }

    public static View getWeexView(String sessionId, String bizCode, String groupId) {
        String key = sessionId + bizCode + groupId;
        if (weexViewMap == null || weexViewMap.get(key) == null) {
            return null;
        }
        // Returns null when there is no entry or when the view has already been collected.
        return weexViewMap.get(key).get();
    }

    public static void putWeexCheckManager(String sessionId, String bizCode, String groupId, WeexCheckManager weexCheckManager) {
        // A null sessionId stores nothing; a null bizCode or groupId becomes the text "null" in
        // the key.
        if (sessionId != null) {
            String key = sessionId + bizCode + groupId;
            WeakReference<WeexCheckManager> weakReference = new WeakReference<>(weexCheckManager);
            // Replaces any earlier entry stored under the same key.
            weexCheckManagerMap.put(key, weakReference);
        }
    }

    public static void putWeexView(String sessionId, String bizCode, String groupId, View view) {
        if (sessionId != null) {
            String key = sessionId + bizCode + groupId;
            WeakReference<View> weakReference = new WeakReference<>(view);
            weexViewMap.put(key, weakReference);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        UmeLog.getInstance().d(TAG, "onCreateViewHolder");
        // Inflated without attaching, because RecyclerView attaches the item view itself.
        View root = inflater.inflate(R.layout.layout_common_template_27, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int groupType) {
        //增加RecyclerView的缓存
        if (parent instanceof RecyclerView) {
            RecyclerView.RecycledViewPool pool = ((RecyclerView) parent).getRecycledViewPool();
            //设置weex卡片的缓冲池数量为20个
            pool.setMaxRecycledViews(groupType, 20);
        }

        return onCreateViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Group item) {
        UmeLog.getInstance().d(TAG, "onBindViewHolder" + item.getGroupStyle());
        WeexParamsBean weexParamsBean = Convert.fromJson(item.getSecParameter(), WeexParamsBean.class);
        // Missing or unparseable secParameter hides the item. The else branch makes it visible
        // again, because a recycled holder may have been hidden for an earlier item.
        if (weexParamsBean == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        // The whole Group is serialised back to JSON and embedded in the bean before the bean
        // itself is serialised for loadData.
        weexParamsBean.setSessionParams(Convert.toJson(item));

        String weexId;
        CheckWeexParam weexParams = weexParamsBean.getWeexParams();
        if (weexParams != null) {
            weexId = weexParams.getWeexId();
        } else {
            // With no weexParams, the group style is used as the id, so style 27 gives "27".
            weexId = String.valueOf(item.getGroupStyle());
        }
        holder.weexView.loadData(Convert.toJson(weexParamsBean), weexId, String.valueOf(item.getGroupId()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        WeexView weexView;

        private ViewHolder(View itemView) {
            super(itemView);
            // The item layout must contain a view with the weexView id; otherwise binding fails on
            // a null field.
            weexView = itemView.findViewById(R.id.weexView);
        }
    }
}
