/*
 * Builds a footer row by inflating a layout into this LinearLayout and keeps a hint text view that
 * setState switches between normal, ready and loading strings. The bottom margin of the inner
 * content view can be read and set, so callers can change the space below it.
 */
package com.braranor.android.lib.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranor.android.lib.common.R;

/**
 * XListView 的 footer.
 */
public class XListViewFooter extends LinearLayout {
	private Context context;
	// 主体
	private View footerContent;
	// 用于显示加载中等提示
	TextView hintView;
	String normalHint;
	String readyHint;
	private String loadingHint;
	public XListViewFooter(Context context) {
		super(context);
		this.context = context;
		// Inflated without a parent, so its layout params are set after adding it, filling the
		// width and wrapping the height.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(
				R.layout.xlistview_footer, null);
		this.addView(moreView);
		moreView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		footerContent = moreView.findViewById(R.id.xlistview_footer_content);
		hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);

		normalHint=context.getString(R.string.xlistview_footer_hint_normal);
		readyHint=context.getString(R.string.xlistview_footer_hint_ready);
		// The loading text comes from a header string resource.
		loadingHint=context.getString(R.string.xlistview_header_hint_loading);
		hintView.setText(normalHint);
	}

	/**
	 * 设置footer状态: 1 准备, 2 加载中, 其他为普通.
	 */
	public void setState(int state) {
		hintView.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		// Any state other than 1 or 2 shows the normal hint, and every branch leaves the hint
		// visible.
		if (state == 1) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(readyHint);
		} else if (state == 2) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(loadingHint);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(normalHint);
		}
	}

	public int getBottomMargin() {
		// The cast expects the content view's layout params to be LinearLayout params.
		LayoutParams lp = (LayoutParams) footerContent
				.getLayoutParams();
		return lp.bottomMargin;
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored, leaving the current margin unchanged.
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) footerContent
				.getLayoutParams();
		lp.bottomMargin = height;
		footerContent.setLayoutParams(lp);
	}
}
