/*
 * Tracks how long each card in a list of groups stays on screen and records an event when it
 * leaves view. Adapter data becomes a cache of CardPointBean trees (group, sub-groups for pagers,
 * card items), keyed by group style and position. Scrolls, flings, data changes, page selection
 * and the activity lifecycle all lead to handleVisiblePoint, which measures each visible group or
 * its inner list. Items at least half visible are marked showing with a start time. When an item
 * leaves view, or on a fast fling, deselection or pause, marked items are reset and recorded with
 * their page id, group id, card id, track and elapsed seconds. visibleCardList remembers groups
 * holding marked items so they can all be reset together, and nested scroll, banner and pager
 * listeners are attached once per group key.
 */
package com.norsabex.sdk.common.base.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.base.card.JsonDataTransformer;
import com.norsabex.sdk.common.base.entity.CardPointBean;
import com.norsabex.sdk.common.base.entity.cardsbean.BaseData;
import com.norsabex.sdk.common.base.entity.cardsbean.Card;
import com.norsabex.sdk.common.base.entity.cardsbean.Group;
import com.norsabex.sdk.common.base.multitype.UmeMultiTypeAdapter;
import com.norsabex.sdk.common.base.util.StringUtil;
import com.norsabex.sdk.common.base.view.recyclerview.listener.PointOnScrollListener;
import com.norsabex.sdk.common.config.UmeConfig;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.point.BasePoint;
import com.norsabex.sdk.common.point.PointUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 曝光埋点列表
 */
public class VisiblePointRecyclerView extends LoadMoreRecyclerView {

    private String TAG = VisiblePointRecyclerView.class.getSimpleName();

    //可见比例的阈值。
    private static final float SHOW_THRESHOLD = 0.5f;

    /**
     * Compared with the absolute fling velocity on the list's scroll axis, which RecyclerView
     * gives in pixels per second. A fling at 12000 turns on fast scrolling; one at 8000 does not.
     */
    private static final int SCROLL_SPEED_THRESHOLD = 10000;
    /**
     * While true, handleVisiblePoint records and clears every marked card instead of marking new
     * ones. It is set by a fling or by setFastScrolling, and cleared when scrolling goes idle or
     * back to dragging.
     */
    private boolean fastScrolling = false;

    /**
     * Beans built from groups, keyed by getKey(style, position). They are reused across refreshes,
     * so showing flags and start times survive data updates at the same key.
     */
    private Map<String, CardPointBean> cardPointBeans = new HashMap<>();

    /**
     * Cleared by onVisibleChanged(false). While it is false, handleVisiblePoint only resets and
     * never marks.
     */
    private boolean mVisible = true;
    //存储可见的Card，以便隐藏的时候触发埋点。
    private Map<Integer, CardPointBean> visibleCardList = new HashMap<>();
    /**
     * Page selection state set through isSelected. Resume handling and banner scroll events are
     * ignored while it is false.
     */
    private boolean mIsSelected = true;

    /**
     * True between the activity's ON_PAUSE and ON_RESUME. Only the banner listener reads it.
     */
    private boolean onPaused;

    /**
     * Kept so onDetachedFromWindow can remove the same observer that was added on attach.
     */
    private LifecycleObserver lifecycleObserver;


    /**
     * Main list listener: every scroll step re-measures. Settling to idle or starting a drag also
     * ends fast-scroll mode first. SETTLING leaves fastScrolling as the fling set it, so a fast
     * fling keeps blocking new marks until it stops.
     */
    private OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == SCROLL_STATE_IDLE || newState == SCROLL_STATE_DRAGGING) {
                fastScrolling = false;
                handleVisiblePoint();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            handleVisiblePoint();
        }
    };

    /**
     * These four maps share the getKey keys of the groups, so each nested list, banner or pager
     * gets at most one listener per group key.
     */
    private Map<String, PointOnScrollListener> pointOnScrollListenerMap = new HashMap<>();
    private Map<String, RecyclerViewBanner.OnItemScrolledListener> onItemScrolledListenerMap = new HashMap<>();
    private Map<String, RecyclerView.OnScrollListener> onScrollListenerMap = new HashMap<>();
    private Map<String, ViewPager.OnPageChangeListener> onPageChangeListenerHashMap = new HashMap<>();

    /**
     * Callback the multi-type adapter calls after its data changes. setAdapter wires it to refresh
     * the bean cache and re-measure.
     */
    public interface OnDataChangeListener {
        void onDataChanged();
    }


    public VisiblePointRecyclerView(Context context) {
        super(context);
    }

    public VisiblePointRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisiblePointRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        // The fling listener, lifecycle observer and scroll listener are installed on attach.
        // onDetachedFromWindow removes the scroll listener and observer again, so a detach and
        // reattach does not leave doubled registrations.
        super.onAttachedToWindow();

        // 处理快速滚动。
        setOnFlingListener(new OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Picks the velocity on the scroll axis. Layout managers that are neither linear
                // nor staggered count as vertical.
                int velocity = isVertical(getLayoutManager()) ? velocityY : velocityX;
                fastScrolling = Math.abs(velocity) >= SCROLL_SPEED_THRESHOLD;
                // Returning false lets RecyclerView run its normal fling; this listener only
                // records whether the fling is fast.
                return false;
            }
        });

        //跟随Activity的生命周期处理可见状态。
        if (getContext() instanceof AbstractActivity) {
            lifecycleObserver = new LifecycleObserver() {
                @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
                public void onPause() {
                    // Pausing hides the list, which records durations for every marked card and
                    // empties visibleCardList.
                    onVisibleChanged(false);
                    onPaused = true;
                }

                @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
                public void onResume() {
                    // A page that is not selected stays hidden on resume; a later isSelected(true)
                    // shows it.
                    if (mIsSelected) {
                        onVisibleChanged(true);
                    }
                    onPaused = false;
                }
            };
            ((AbstractActivity) getContext()).getLifecycle().addObserver(lifecycleObserver);
        }
        addOnScrollListener(onScrollListener);

    }

    /**
     * Returns the shared listener instance, whose scroll events run handleVisiblePoint on this
     * view.
     */
    public OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnScrollListener(onScrollListener);
        if (lifecycleObserver != null && getContext() instanceof AbstractActivity) {
            ((AbstractActivity) getContext()).getLifecycle().removeObserver(lifecycleObserver);
            lifecycleObserver = null;
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Only UmeMultiTypeAdapter gets the data-change hook. With any other adapter, getItems
        // fails its cast and returns null, so no exposure is tracked.
        if (adapter instanceof UmeMultiTypeAdapter) {

            ((UmeMultiTypeAdapter) adapter).setOnDataChangeListener(new OnDataChangeListener() {
                @Override
                public void onDataChanged() {
                    //刷新数据。计算数据的可见状态。
                    refreshData(getItems());
                    // The cache is refreshed first, so handleVisiblePoint finds beans that carry
                    // the current titles and ids.
                    handleVisiblePoint();
                }
            });
        }
    }

    private List<Group> getItems() {
        try {
            // A cast failure or a null adapter is caught and logged, giving null. Callers treat
            // null like an empty list.
            UmeMultiTypeAdapter adapter = (UmeMultiTypeAdapter) getAdapter();
            return (List<Group>) adapter.getItems();
        } catch (Exception e) {
            UmeLog.getInstance().e(TAG, e);
        }
        return null;
    }

    /**
     * 切换页面
     */
    public void isSelected(boolean pStatus) {
        this.mIsSelected = pStatus;

        // 如果当前选中就显示，否则就触发消失
        if (mIsSelected) {
            // Removing before posting means several selections within 300 ms end in one delayed
            // onVisibleChanged(true).
            removeCallbacks(mOnVisibleRunnable);
            postDelayed(mOnVisibleRunnable, 300);
        } else {
            // 埋点回收
            onVisibleChanged(false);
        }

    }

    /**
     * Posted by isSelected(true). It turns visibility back on and re-measures which groups are on
     * screen.
     */
    private Runnable mOnVisibleRunnable = new Runnable() {
        @Override
        public void run() {
            // 补点
            onVisibleChanged(true);
        }
    };

    /**
     * 刷新数据。
     */
    private void refreshData(List<Group> groups) {
        if (groups == null || groups.size() == 0) return;

        // Existing beans keep their card items, sub-beans and visibility state; only title, style,
        // group id and page id are copied in. A position without a bean gets a full one from
        // handleGroupToCardPointBean, which also caches it.
        for (Group group : groups) {
            CardPointBean cardPointBean = cardPointBeans.get(getKey(group.getGroupStyle(), groups.indexOf(group)));
            if (cardPointBean == null) {
                handleGroupToCardPointBean(groups.indexOf(group), group);
            } else {

                cardPointBean.groupTitle = group.getDynamicTitle();
                cardPointBean.groupStyle = String.valueOf(group.getGroupStyle());
                cardPointBean.groupId = String.valueOf(group.getGroupId());
                cardPointBean.pi = String.valueOf(group.getPageId());
            }
        }
    }


    /**
     * 组卡片属性转化为、可点击埋点。
     */
    private CardPointBean handleGroupToCardPointBean(int groupIndex, Group group) {
        // A null group yields an empty bean that is not cached.
        if (group == null) return new CardPointBean("", "");

        CardPointBean cardPointBean = initCardPointBean(group);

        List<Group> subGroups = group.getSubGroupList();

        // Each sub-group becomes its own bean in list order, so a ViewPager page index matches the
        // sub-bean at the same index.
        if (subGroups != null && subGroups.size() > 0) {
            for (Group bean : subGroups) {
                CardPointBean subCardPointBean = initCardPointBean(bean);
                cardPointBean.subCardPointBeans.add(subCardPointBean);
            }
        }

        cardPointBeans.put(getKey(group.getGroupStyle(), groupIndex), cardPointBean);
        return cardPointBean;
    }

    /**
     * 根据groupBean 初始化一个CardPointBean
     */
    private CardPointBean initCardPointBean(Group group) {
        // Builds a bean with one CardItemBean per data entry parsed from the group. With no cards,
        // the item list stays empty and the bean is tracked as a whole.
        String groupStyle = String.valueOf(group.getGroupStyle());
        String title = group.getDynamicTitle();
        CardPointBean pointBean = new CardPointBean(groupStyle, title);
        pointBean.groupId = String.valueOf(group.getGroupId());
        pointBean.pi = String.valueOf(group.getPageId());

        List<Card> cardList = group.getCardList();
        if (cardList != null && cardList.size() > 0) {

            List<BaseData> baseDataList = null;

            // With one card, the data is parsed as a list first and then as a single object. With
            // several cards it is parsed as a list. Parse exceptions are swallowed so the fallback
            // below can apply.
            if (cardList.size() == 1) {
                try {
                    baseDataList = JsonDataTransformer.getInstance().CConvertToItem(group, BaseData.class);
                } catch (Exception ec) {
                }
                //列表解析不到时按单个数据解析。
                if (baseDataList == null || baseDataList.size() == 0) {
                    BaseData baseData = null;
                    try {
                        baseData = JsonDataTransformer.getInstance().convertToItem(group, BaseData.class);
                        if (baseData != null) {
                            baseDataList = new ArrayList<>();
                            baseDataList.add(baseData);
                        }
                    } catch (Exception e) {
                    }
                }

            } else {
                try {
                    baseDataList = JsonDataTransformer.getInstance().convertToList(group, BaseData.class);
                } catch (Exception e) {
                }
            }

            // Parsed entries give the content id, or the service id when the content id is empty,
            // plus the track strings sent later. The name is left blank.
            if (baseDataList != null && baseDataList.size() > 0) {
                for (BaseData bean : baseDataList) {
                    CardPointBean.CardItemBean cardItemBean = new CardPointBean.CardItemBean();
                    cardItemBean.cardId = StringUtil.isEmpty(bean.getContentId()) ? String.valueOf(bean.getServiceId()) : bean.getContentId();
                    cardItemBean.name = "";
                    pointBean.cardItemBeans.add(cardItemBean);

                    cardItemBean.contentTrack = bean.getContentTrack();
                    cardItemBean.serviceTrack = bean.getServiceTrack();
                }
            } else {
                // Without parsed data, each raw Card gives its service id and name, and no track
                // strings are set.
                for (Card bean : cardList) {
                    CardPointBean.CardItemBean cardItemBean = new CardPointBean.CardItemBean();
                    cardItemBean.cardId = String.valueOf(bean.getServiceId());
                    cardItemBean.name = bean.getServiceName();
                    pointBean.cardItemBeans.add(cardItemBean);
                }
            }


        }

        return pointBean;
    }

    public void setFastScrolling(boolean fastScrolling) {
        this.fastScrolling = fastScrolling;
    }


    /**
     * 处理可见的区域。
     */
    private void handleVisiblePoint() {
        // Fast scrolling and the hidden state both record and clear all marked cards, so a fling
        // or hide ends every exposure at that moment.
        if (fastScrolling) {
            //快速滚动状态需要回收。
            resetVisibleCardList();
            UmeLog.getInstance().i(TAG, "快速滚动状态。。。。");
            return;
        }
        if (!mVisible) {
            //不可见. 回收后直接返回
            resetVisibleCardList();
            return;
        }
        try {
            List<Group> groups = getItems();
            if (groups == null || groups.size() == 0) return;

            RecyclerView.LayoutManager layoutManager = getLayoutManager();

            //显示的范围。
            int[] visibleRange = findVisibleRange(layoutManager);

            // Example: with 10 groups and a reported range of 3..12, the range becomes 3..9. An
            // empty layout reports -1 for both ends, giving 0..-1, so the marking loop is skipped
            // and every remembered index counts as out of range.
            int startVisible = Math.max(visibleRange[0], 0);
            int endVisible = Math.min(visibleRange[1], groups.size() - 1);

            //缓存中的数据作反选。
            for (Integer index : visibleCardList.keySet()) {
                // Groups that left the range are recorded and reset. Their entries stay in
                // visibleCardList, but with flags cleared a later reset records nothing more for
                // them.
                if (index > endVisible || index < startVisible) {
                    //不可见区域内的数据需要回收
                    resetVisibleCard(visibleCardList.get(index));
                }

            }

            for (int i = startVisible; i <= endVisible; i++) {
                // A visible group is handled only while UmeConfig.isEnabled("exposureBlacklist")
                // is true; otherwise nothing is marked.
                if (inWhiteList()) {
                    onGroupShowing(layoutManager.findViewByPosition(i), groups.get(i), i);
                }
            }

        } catch (Exception e) {
            UmeLog.getInstance().e(TAG, e);
        }
    }

    private boolean inWhiteList() {
        return UmeConfig.isEnabled("exposureBlacklist");
    }

    /**
     * 重置可见的卡片。
     */
    private void resetVisibleCardList() {

        // Records every remembered group, then empties the map. The beans stay in cardPointBeans
        // with cleared flags.
        if (visibleCardList != null) {
            for (CardPointBean bean : visibleCardList.values()) {
                resetVisibleCard(bean);
            }
            visibleCardList.clear();
        }
    }

    /**
     * Resetting walks the same shape that saving marked: sub-beans recursively, else each card
     * item, else the group itself. Only entries with point set are recorded, so resetting twice
     * records once.
     */
    private void resetVisibleCard(CardPointBean bean) {
        if (bean != null) {

            if (bean.subCardPointBeans.size() > 0) {
                for (CardPointBean subBean : bean.subCardPointBeans) {
                    resetVisibleCard(subBean);
                }
            } else if (bean.cardItemBeans != null && bean.cardItemBeans.size() > 0) {
                for (CardPointBean.CardItemBean cardItemBean : bean.cardItemBeans) {
                    resetCardItemBean(bean.pi, bean.groupId, cardItemBean);
                }
            } else if (bean.point) {
                //真实回收 cardPoint.
                doPointWithLt(bean.pi, bean.serviceTrack, bean.contentTrack, bean.groupId, "", getFormatTime(bean.visibleTime));
                bean.point = false;
                bean.showing = false;
                // Zeroing the start time lets the next exposure start a fresh timer.
                bean.visibleTime = 0;
            }

        }
    }

    private void resetCardItemBean(String pageId, String groupId, CardPointBean.CardItemBean cardItemBean) {

        if (cardItemBean == null) return;

        if (cardItemBean.point) {
            //真实回收 cardItemPoint.
            doPointWithLt(pageId, cardItemBean.serviceTrack, cardItemBean.contentTrack, groupId, cardItemBean.cardId, getFormatTime(cardItemBean.visibleTime));
            cardItemBean.point = false;
            cardItemBean.showing = false;
            cardItemBean.visibleTime = 0;
        }
    }


    /**
     * Marks the group's card items when it has any, otherwise the group bean itself. This matches
     * the level that resetVisibleCard later records.
     */
    private void saveGroupVisibleState(CardPointBean cardPointBean) {
        if (cardPointBean != null) {
            if (cardPointBean.cardItemBeans != null && cardPointBean.cardItemBeans.size() > 0) {
                for (CardPointBean.CardItemBean cardItemBean : cardPointBean.cardItemBeans) {
                    saveCardItemVisibleState(cardItemBean);
                }
            } else {
                cardPointBean.point = true;
                cardPointBean.showing = true;
                // An existing start time is kept, so repeated checks while on screen do not
                // restart the timer. The duration runs from first sighting to reset.
                if (cardPointBean.visibleTime == 0) {
                    cardPointBean.visibleTime = System.currentTimeMillis();
                }
            }
        }
    }

    private void saveCardItemVisibleState(CardPointBean.CardItemBean cardItemBean) {
        if (cardItemBean != null) {
            cardItemBean.point = true;
            cardItemBean.showing = true;
            // Same rule as for groups: the first sighting fixes the start time until the item is
            // reset.
            if (cardItemBean.visibleTime == 0) {
                cardItemBean.visibleTime = System.currentTimeMillis();
            }
        }
    }

    private void onGroupShowing(View groupView, Group group, int index) {
        if (group == null) return;

        // The key includes the position, so a group at another position gets a new bean and its
        // own listeners.
        String key = getKey(group.getGroupStyle(), index);
        CardPointBean cardPointBean = cardPointBeans.get(key);

        if (cardPointBean == null) {
            cardPointBean = handleGroupToCardPointBean(index, group);
        }

        boolean cardListPoint = false;

        // Pager groups get a page-change listener once per key. The current page is handled below,
        // because cardListPoint stays false on this path.
        if (subGroupHandle(cardPointBean)) {

            View view = groupView.findViewWithTag("visible_card_point_have_sub_tag");
            if (view instanceof ViewPager) {
                if (onPageChangeListenerHashMap.get(key) == null) {

                    CardPointBean finalCardPointBean = cardPointBean;
                    // The listener keeps the groupView, index and bean from this call and measures
                    // against them on every page change.
                    onPageChangeListenerHashMap.put(key, new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            handleSubViewPager(groupView, index, finalCardPointBean, position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                    ((ViewPager) view).addOnPageChangeListener(onPageChangeListenerHashMap.get(key));
                }
            }

            //处理 子卡片
        } else if (!isPointByGroup(group.getGroupId()) && cardPointBean.cardItemBeans != null && cardPointBean.cardItemBeans.size() > 0) {

            //可能包含卡片列表
            for (int i = 1; i < 6; i++) {
                // The tags numbered 1 to 5 are tried in order. The first visible ViewGroup with
                // children is taken as the card list, and the loop stops there.
                try {
                    View view = groupView.findViewWithTag("visible_card_point_tag".concat(String.valueOf(i)));

                    if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
                        if (((ViewGroup) view).getChildCount() > 0) {
                            //判断当前view 是不是横向滚动的。
                            if (view.getParent() instanceof UmeHorizontalScrollView) {

                                // For a list inside a horizontal scroll container, each scroll of
                                // the container re-measures the list's children.
                                if (pointOnScrollListenerMap.get(key) == null) {
                                    CardPointBean finalCardPointBean = cardPointBean;
                                    pointOnScrollListenerMap.put(key, new PointOnScrollListener() {
                                        @Override
                                        public void pointOnScrolled(int offsetX, int offsetY) {
                                            handleCardListView(index, finalCardPointBean, (ViewGroup) view);
                                        }
                                    });

                                    ((UmeHorizontalScrollView) view.getParent()).addOnScrollListener(pointOnScrollListenerMap.get(key));
                                }
                            } else if (view instanceof RecyclerViewBanner) {

                                // Banners get an item-scrolled listener once per key. It marks
                                // only the card currently shown.
                                if (onItemScrolledListenerMap.get(key) == null) {
                                    CardPointBean finalCardPointBean = cardPointBean;
                                    onItemScrolledListenerMap.put(key, new RecyclerViewBanner.OnItemScrolledListener() {
                                        @Override
                                        public void onScrolled(int newPosition) {
                                            // Banner scroll events are ignored while paused or
                                            // unselected, so nothing is marked while off screen.
                                            if (onPaused || !mIsSelected) {
                                                return;
                                            }
                                            // Banner positions can exceed the item count, and the
                                            // modulo maps them back; for example, position 7 with
                                            // 3 items gives item 1.
                                            int position = newPosition % finalCardPointBean.cardItemBeans.size();
                                            //当前banner可见时只记录当前显示的卡片
                                            if (visibleRectToThreshold(view) >= SHOW_THRESHOLD) {

                                                // The group is remembered only while the banner is
                                                // at least half visible, so a hide or fast scroll
                                                // can later record the shown item.
                                                visibleCardList.put(index, finalCardPointBean);

                                                for (CardPointBean.CardItemBean cardItemBean : finalCardPointBean.cardItemBeans) {
                                                    if (finalCardPointBean.cardItemBeans.indexOf(cardItemBean) == position) {
                                                        // 显示的记录
                                                        saveCardItemVisibleState(cardItemBean);
                                                    } else {
                                                        //不显示的需要重置状态
                                                        resetCardItemBean(finalCardPointBean.pi, finalCardPointBean.groupId, cardItemBean);
                                                    }
                                                }
                                            }
                                        }
                                    });

                                    ((RecyclerViewBanner) view).addOnItemScrollListener(onItemScrolledListenerMap.get(key));
                                }

                            } else if (view instanceof RecyclerView) {

                                // The listener is created once per key. Removing it before adding
                                // means repeated calls never register it twice on the same
                                // RecyclerView.
                                if (onScrollListenerMap.get(key) == null) {
                                    CardPointBean finalCardPointBean = cardPointBean;
                                    onScrollListenerMap.put(key, new OnScrollListener() {
                                        @Override
                                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                            super.onScrolled(recyclerView, dx, dy);
                                            handleCardListView(index, finalCardPointBean, (RecyclerView) view);
                                        }
                                    });
                                }

                                ((RecyclerView) view).removeOnScrollListener(onScrollListenerMap.get(key));
                                ((RecyclerView) view).addOnScrollListener(onScrollListenerMap.get(key));
                            }

                            // The list is measured right away, not only on its next scroll.
                            handleCardListView(index, cardPointBean, (ViewGroup) view);
                            cardListPoint = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    UmeLog.getInstance().e(TAG, e);
                }


            }
        }
        //处理 聚合埋点
        if (!cardListPoint) {
            //处理 聚合的子卡片列表。
            if (subGroupHandle(cardPointBean)) {
                // The pager's current page is measured now; the page listener covers later page
                // changes.
                View view = groupView.findViewWithTag("visible_card_point_have_sub_tag");
                if (view instanceof ViewPager) {
                    int pos = ((ViewPager) view).getCurrentItem();
                    handleSubViewPager(groupView, index, cardPointBean, pos);
                }
                return;
            }
            //条件是view可见，但是自己没处理过。
            if (visibleRectToThreshold(groupView) >= SHOW_THRESHOLD) {
                // A bean that is already showing is left alone, so its start time holds. Example:
                // a group 400 px tall with 220 px on screen gives 0.55 and is marked; with 180 px
                // it gives 0.45 and is reset.
                if (!cardPointBean.showing) {
                    visibleCardList.put(index, cardPointBean);
                    saveGroupVisibleState(cardPointBean);
                }
            } else {
                resetVisibleCard(cardPointBean);
            }
        }

    }

    /**
     * If the group is at least half visible, the sub-bean at the selected page is marked and every
     * other page is recorded and reset. Otherwise the whole group, with all its pages, is reset.
     */
    private void handleSubViewPager(View finalGroupView, int index, CardPointBean finalCardPointBean, int position) {

        if (visibleRectToThreshold(finalGroupView) >= SHOW_THRESHOLD) {
            for (CardPointBean bean : finalCardPointBean.subCardPointBeans) {
                if (finalCardPointBean.subCardPointBeans.indexOf(bean) == position) {
                    saveGroupVisibleState(bean);
                } else {
                    resetVisibleCard(bean);
                }
            }

            visibleCardList.put(index, finalCardPointBean);
        } else {
            resetVisibleCard(finalCardPointBean);
        }
    }

    /**
     * Only groups whose style string is "5008" and that have at least one sub-bean take the pager
     * path.
     */
    private boolean subGroupHandle(CardPointBean cardPointBean) {
        //聚合卡片 底层是viewPager
        return cardPointBean != null && "5008".equals(cardPointBean.groupStyle) && cardPointBean.subCardPointBeans.size() > 0;
    }


    private void handleCardListView(int groupIndex, CardPointBean cardPointBean, ViewGroup listViewGroup) {
        //处理 Banner
        if (listViewGroup instanceof RecyclerViewBanner) {
            handleBannerListView(groupIndex, cardPointBean, listViewGroup);
            return;
        }

        int childCount = 0;
        int firstVisible = 0;
        int lastVisible = 0;

        int headerCount = 0;

        RecyclerView.LayoutManager layoutManager = null;
        if (listViewGroup instanceof RecyclerView) {

            // For a RecyclerView, the visible range comes from its layout manager, header rows are
            // skipped, and item views are found by adapter position.
            layoutManager = ((RecyclerView) listViewGroup).getLayoutManager();
            int[] visibleRange = findVisibleRange(layoutManager);

            headerCount = headerCount(((RecyclerView) listViewGroup).getAdapter());

            firstVisible = Math.max(visibleRange[0], 0);

            lastVisible = visibleRange[1];

            childCount = layoutManager.getItemCount();
        } else {
            // For a plain ViewGroup, every child is treated as in range and measured, with child i
            // matching card item i.
            childCount = listViewGroup.getChildCount();
            lastVisible = childCount - 1;
        }

        for (int itemIndex = 0; itemIndex < childCount; itemIndex++) {
            // Example: with 1 header, adapter item 0 is skipped and item 3 maps to card item 2.
            if (itemIndex < headerCount) continue;

            int cardIndex = itemIndex - headerCount;

            // Items past the bean's card list stop the loop, so extra adapter rows are never
            // measured.
            if (cardIndex >= cardPointBean.cardItemBeans.size()) break;

            CardPointBean.CardItemBean cardItemBean = cardPointBean.cardItemBeans.get(cardIndex);

            // Items outside the visible range are recorded and reset without being measured.
            if (itemIndex < firstVisible || itemIndex > lastVisible) {
                resetCardItemBean(cardPointBean.pi, cardPointBean.groupId, cardItemBean);
                continue;
            }
            float rate = visibleRectToThreshold(layoutManager != null ? layoutManager.findViewByPosition(itemIndex) : listViewGroup.getChildAt(itemIndex));
            if (rate >= SHOW_THRESHOLD) {
                if (!cardItemBean.showing) {
                    saveCardItemVisibleState(cardItemBean);

                    // The group is remembered so a later hide or fast scroll can record this item.
                    visibleCardList.put(groupIndex, cardPointBean);
                }
            } else if (rate < SHOW_THRESHOLD) {
                resetCardItemBean(cardPointBean.pi, cardPointBean.groupId, cardItemBean);
            }

        }
    }

    private void handleBannerListView(int groupIndex, CardPointBean cardPointBean, ViewGroup listViewGroup) {

        if (visibleRectToThreshold(listViewGroup) >= SHOW_THRESHOLD) {
            visibleCardList.put(groupIndex, cardPointBean);

            List<CardPointBean.CardItemBean> cardItemBeans = cardPointBean.cardItemBeans;
            if (cardItemBeans != null && cardItemBeans.size() > 0) {
                // The banner's current index modulo the item count maps looping positions back to
                // card items.
                int realPos = ((RecyclerViewBanner) listViewGroup).getCurrentIndex() % (cardItemBeans.size());
                for (CardPointBean.CardItemBean cardItemBean : cardItemBeans) {
                    if (cardItemBeans.indexOf(cardItemBean) == realPos) {
                        saveCardItemVisibleState(cardItemBean);
                    } else {
                        //不显示的需要重置状态
                        resetCardItemBean(cardPointBean.pi, cardPointBean.groupId, cardItemBean);
                    }
                }
            }
        } else {
            resetVisibleCard(cardPointBean);
        }

    }

    /**
     * 计算view的可见比率。
     */
    private float visibleRectToThreshold(View view) {
        // Returns the smaller of the vertical and horizontal fractions, so a view must pass the
        // threshold on both axes. For example, 0.8 vertical and 0.4 horizontal gives 0.4, which
        // fails 0.5.
        if (view == null) return 0;
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        return Math.min(verticalVisibleRect(view), horizontalVisibleRect(view));
    }

    /**
     * 计算view的垂直透视
     */
    private float verticalVisibleRect(View view) {
        if (view == null) return 0;
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        int visibleHeight = rect.height();
        int viewHeight = view.getMeasuredHeight();


        // The rect is accepted when its top is 0, or when its top is positive and less than the
        // full height shows. Example: height 200 with a rect from 50 to 200 gives 150/200 = 0.75.
        // A negative top or an empty rect gives 0.
        if (rect.top >= 0 && (rect.top <= 0 || visibleHeight < viewHeight)) {
            if (visibleHeight > 0 && viewHeight > 0) {
                return (float) visibleHeight / viewHeight;
            }
            return 0;
        }

        return 0;
    }

    /**
     * 计算view的水平透视
     */
    private float horizontalVisibleRect(View view) {
        if (view == null) return 0;
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);

        int visibleWidth = rect.width();
        int viewWidth = view.getMeasuredWidth();

        // Same rule horizontally. Example: width 300 with a rect from 0 to 120 gives 0.4.
        if (rect.left >= 0 && (rect.left <= 0 || visibleWidth < viewWidth)) {
            if (visibleWidth > 0 && viewWidth > 0) {
                return (float) visibleWidth / viewWidth;
            }
            return 0;
        }

        return 0;
    }


    private void onVisibleChanged(boolean pVisible) {
        UmeLog.getInstance().i(TAG, "onVisibleChanged".concat(String.valueOf(pVisible)));
        // Showing re-measures the list; hiding records and clears every marked card.
        this.mVisible = pVisible;
        if (this.mVisible) {
            handleVisiblePoint();
        } else {
            resetVisibleCardList();
        }
    }

    private void doPointWithLt(String pageId, String serviceLt, String contentLt, String groupId, String id, String lt) {

        Map<String, String> map = new HashMap<>();
        BasePoint.Property property = new BasePoint.Property();

        // The track sent is the content track when it is non-empty, else the service track. The
        // event is recorded under code "89" with the page id, group id and card id as properties.
        map.put("st", !StringUtil.isEmpty(contentLt) ? contentLt : serviceLt);
        map.put("lt", lt);
        property.setPi(pageId);
        property.setG(groupId);
        property.setSv(id);

        PointUtil.record("89", property, map);
    }

    private String getKey(int groupType, int position) {

        // The style and the position are joined as text. Example: style 12 at position 3 gives
        // "12_3". This key also indexes the listener maps, so each group gets one listener.
        return String.valueOf(groupType) + "_" + position;
    }

    private int headerCount(RecyclerView.Adapter pAdapter) {

        // Header rows are counted only for BaseQuickAdapter; other adapters count as having none.
        if (pAdapter instanceof BaseQuickAdapter) {
            return ((BaseQuickAdapter) pAdapter).getHeaderLayoutCount();

        }
        return 0;
    }

    private String getFormatTime(long visibleTime) {

        // An unset start time gives an empty duration.
        if (visibleTime <= 0) {
            return "";
        }

        // Elapsed seconds with two decimals; for example, a start 2500 ms ago gives "2.50".
        float timeBetween = (System.currentTimeMillis() - visibleTime) / 1000F;
        DecimalFormat formatter = new DecimalFormat("0.00");
        return formatter.format(timeBetween);
    }

    private boolean isVertical(RecyclerView.LayoutManager layoutManager) {
        // Orientation decides which fling velocity is used; unknown layout managers fall through
        // to vertical.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL;
        }
        return true;
    }

    private int[] findVisibleRange(RecyclerView.LayoutManager layoutManager) {
        int first = 0;
        int last = 0;

        int[] visibleRange = new int[2];
        // Linear layouts report their first and last visible positions directly.
        if (layoutManager instanceof LinearLayoutManager) {
            first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

            visibleRange[0] = first;
            visibleRange[1] = last;

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            int[] firstPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];

            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstPositions);
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);

            // Staggered grids take the smallest first and the largest last across spans; for
            // example, firsts {4,3} and lasts {9,10} give {3,10}. Other layout managers give
            // {0,0}.
            first = firstPositions[0];

            for (int i = 1; i < firstPositions.length; i++) {
                if (first > firstPositions[i]) {
                    first = firstPositions[i];
                }
            }

            last = lastPositions[0];
            for (int i = 1; i < lastPositions.length; i++) {
                if (last < lastPositions[i]) {
                    last = lastPositions[i];
                }
            }

            visibleRange[0] = first;
            visibleRange[1] = last;

        }

        return visibleRange;
    }

    //按整组埋点的分组，不处理其中的卡片列表
    private boolean isPointByGroup(long groupId) {
        // Groups with these ids skip the card-list search and are tracked and recorded as one
        // unit.
        return groupId == 30016 || groupId == 10088;
    }

}
