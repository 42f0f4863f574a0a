/*
 * Draws a row of dot images showing which pager page is current. Construction inflates a layout
 * into this frame and keeps its inner LinearLayout. An initIndicator overload must run first: it
 * rebuilds one ImageView per page, then marks a page. With no dots built, setCurrentItem has
 * nothing to repaint. Each repaint picks an inactive and active drawable from indicatorType, or
 * from the white/green flag when no type is set.
 */
package com.norsabex.android.msky.business.card.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.norsabex.android.msky.business.R;

/**
 * Indicator dots for a pager.<br>
 * 底部指示点控制
 */
public class PagerIndicator extends FrameLayout {

    /**
     * Recognised indicatorType values: style1 and style3 share one drawable pair, style5 and
     * style7 another.
     */
    public static final String CARD_1009_style1 = "card1009_style1";
    public static final String CARD_1009_style3 = "card1009_style3";
    public static final String CARD_1009_style5 = "card1009_style5";
    private static final String CARD_1009_style7 = "card1009_style7";

    /**
     * Only ever written here; currentPos holds the position last passed to setItemBullet.
     */
    private int prevPos = 0;
    private int currentPos = 0;

    /**
     * Container holding the indicator dots.
     */
    private LinearLayout layoutIndicator;

    private Drawable drawableInactive;

    private Drawable drawableActive;

    /**
     * 设置 bullet active颜色 是白色还是绿色 默认为绿色
     * isACtiveWhite true:白色 false :绿色
     */
    private boolean isACtiveWhite = false;

    /**
     * 卡样型号
     */
    private String indicatorType = "";

    public PagerIndicator(Context context) {
        super(context);
        init(context);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setCurrentItem(int position) {
        setItemBullet(position);
    }

    /**
     * The flag is stored before the repaint so it applies immediately, but it only matters while
     * indicatorType is empty; a type set earlier through the other overload stays in force.
     */
    public void initIndicator(int currentPos, int count, boolean isACtiveWhite) {
        initIndicator(count);
        setACtiveWhite(isACtiveWhite);
        setItemBullet(currentPos);
    }

    /**
     * 按卡样1009型号设置指示点
     *
     * @param currentPos    当前位置
     * @param count         指示点个数
     * @param indicatorType 卡样型号
     */
    public void initIndicator(int currentPos, int count, String indicatorType) {
        // Stored before the repaint, and kept for later setCurrentItem calls. A non-empty type
        // matching none of the constants leaves both drawables as before: null if nothing was
        // chosen earlier.
        this.indicatorType = indicatorType;
        initIndicator(count);
        setItemBullet(currentPos);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, then added explicitly as this frame's child.
        View mIndicator = inflater.inflate(R.layout.item_indicator, this, false);
        addView(mIndicator);
        View layoutContainer = mIndicator.findViewById(R.id.pagerBulletIndicatorContainer);
        layoutIndicator = (LinearLayout) layoutContainer.findViewById(R.id.pagerBulletIndicator);
    }

    /**
     * 初始化banner指示点
     *
     * @param count 指示点个数
     */
    private void initIndicator(int count) {
        // Cleared first so calling again replaces the dots instead of appending to them.
        layoutIndicator.removeAllViews();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The dimension is rounded to whole pixels and put on both sides, so adjacent dots end up
        // two margins apart.
        int mPointMargin = Math.round(getContext().getResources().getDimension(R.dimen.pager_bullet_indicator_dot_margin));
        mParams.setMargins(mPointMargin, 0, mPointMargin, 0);

        // Every new dot shares this one Drawable instance; a count of zero or less builds no dots.
        Drawable drawableInactive = ContextCompat.getDrawable(getContext(), R.drawable.inactive_dot);
        for (int i = 0; i < count; i++) {
            ImageView overviewBullet = new ImageView(getContext());
            overviewBullet.setImageDrawable(drawableInactive);
            layoutIndicator.addView(overviewBullet, mParams);
        }
    }

    /**
     * 设置指示点状态
     *
     * @param position 当前点位置
     */
    private void setItemBullet(int position) {
        prevPos = currentPos;
        currentPos = position;
        // isEmpty is also true for null, so a null type takes the default branch.
        if (TextUtils.isEmpty(indicatorType)) {
            drawableInactive = ContextCompat.getDrawable(getContext(), R.drawable.inactive_dot);
            if (isACtiveWhite) {
                drawableActive = ContextCompat.getDrawable(getContext(), R.drawable.active_dot_white);
            } else {
                drawableActive = ContextCompat.getDrawable(getContext(), R.drawable.active_dot_green);
            }
        } else if (indicatorType.equals(CARD_1009_style1) || indicatorType.equals(CARD_1009_style3)) {
            drawableInactive = ContextCompat.getDrawable(getContext(), R.drawable.inactive_dot_white_style_1009);
            drawableActive = ContextCompat.getDrawable(getContext(), R.drawable.active_dot_white_style_1009);
        } else if (indicatorType.equals(CARD_1009_style5) || indicatorType.equals(CARD_1009_style7)) {
            drawableInactive = ContextCompat.getDrawable(getContext(), R.drawable.inactive_dot_white_style_1009_5);
            drawableActive = ContextCompat.getDrawable(getContext(), R.drawable.active_dot_white);
        }

        // A position outside 0 to count-1 leaves every dot inactive. Example: with 3 dots and
        // position 1, dots 0 and 2 get the inactive drawable and dot 1 the active one.
        int count = layoutIndicator.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView item = (ImageView) layoutIndicator.getChildAt(i);
            if (i != position) {
                item.setImageDrawable(drawableInactive);
            } else {
                item.setImageDrawable(drawableActive);
            }
        }
    }

    public boolean isACtiveWhite() {
        return isACtiveWhite;
    }

    /**
     * Changes no dots by itself; it takes effect at the next setItemBullet call.
     */
    public void setACtiveWhite(boolean ACtiveWhite) {
        isACtiveWhite = ACtiveWhite;
    }

}
