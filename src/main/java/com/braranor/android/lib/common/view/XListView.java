/*
 * Extends ListView with pull-to-refresh at the top and pull-to-load-more at the bottom.
 * onTouchEvent tracks vertical finger travel and stretches a text header or the footer's bottom
 * margin by half of it. On release it fires the listener when the stretch passed the threshold.
 * The refreshing and loading flags then block new pulls of that kind until stopRefresh or
 * stopLoadMore resets the view. Touch events still reach ListView, so normal scrolling continues.
 */
package com.braranor.android.lib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.braranor.android.lib.common.R;

/**
 * ListView that refreshes when its first row is pulled down and loads more when its end is pulled
 * up. A pull longer than PULL_DISTANCE pixels, let go, calls the listener; the header and the
 * XListViewFooter show the hint of each state until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

    /**
     * Threshold in pixels of the halved pull, so the finger must move at least 242 pixels to arm
     * an action.
     */
    private static final int PULL_DISTANCE = 120;

    private final TextView header;
    private final XListViewFooter footer;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private String refreshNormalHint = "";
    private String refreshReadyHint = "";
    /**
     * Raw Y at touch-down; -1 means no gesture is being tracked.
     */
    private float lastY = -1;
    private int pull;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // Height 0 hides the header until a pull stretches it.
        header.setHeight(0);
        addHeaderView(header, null, false);
        footer = new XListViewFooter(context);
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setHeaderColor(int color) {
        header.setBackgroundColor(color);
    }

    public void setFootColor(int color) {
        footer.setBackgroundColor(color);
    }

    public void setHeaderTextColor(int color) {
        header.setTextColor(color);
    }

    /** Hints of the header: while pulling, and once a release would refresh. */
    public void setRefreshHintText(String normal, String ready) {
        refreshNormalHint = normal;
        refreshReadyHint = ready;
        header.setText(normal);
    }

    /** Hints of the footer: while pulling, and once a release would load more. */
    public void setLoadMoreHintText(String normal, String ready) {
        footer.normalHint = normal;
        footer.readyHint = ready;
        // Resets the footer to state 0, the state used while a pull is below the threshold.
        footer.setState(0);
    }

    public void stopRefresh() {
        refreshing = false;
        header.setHeight(0);
        header.setText(refreshNormalHint);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setBottomMargin(0);
        footer.setState(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                // Half the distance from touch-down, cast to int before halving: a 301-pixel drag
                // gives 150, past the threshold, while 241 gives 120, which is not.
                pull = (int) (ev.getRawY() - lastY) / 2;
                // A downward pull stretches the header only while the first row is showing. An
                // upward pull stretches the footer only while the last position, the footer
                // itself, is showing.
                if (pull > 0 && pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
                    header.setHeight(pull);
                    header.setText(pull > PULL_DISTANCE ? refreshReadyHint : refreshNormalHint);
                } else if (pull < 0 && pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1) {
                    footer.setBottomMargin(-pull);
                    footer.setState(-pull > PULL_DISTANCE ? 1 : 0);
                }
                break;
            // Every action other than down and move, including up and cancel, ends the gesture;
            // the conditions are checked again with the final pull.
            default:
                lastY = -1;
                if (pull > PULL_DISTANCE && pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
                    // The header keeps its pulled height while refreshing; only stopRefresh
                    // collapses it.
                    refreshing = true;
                    header.setText(getContext().getString(R.string.xlistview_header_hint_loading));
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (-pull > PULL_DISTANCE && pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1) {
                    loading = true;
                    footer.setState(2);
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                } else {
                    // A short pull springs back, but a header or footer still busy from an earlier
                    // release is left as it is.
                    if (!refreshing) {
                        header.setHeight(0);
                    }
                    if (!loading) {
                        footer.setBottomMargin(0);
                        footer.setState(0);
                    }
                }
                pull = 0;
                break;
        }
        // Always passed on, so the list also scrolls while being pulled.
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
