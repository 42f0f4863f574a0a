/*
 * A custom top navigation bar that inflates a layout into itself and keeps references to its child
 * views by id. It then exposes setters for visibility, text, colors, icons and click listeners.
 * The constructor inflates the layout and looks up every child. It then applies the white style
 * and tints the four right-hand image slots with a shared color. Most setters make their target
 * view visible as a side effect. Some setters hide a sibling in the same slot: the web variants
 * switch the right side between text and icon. The left return button forwards clicks to a
 * listener stored later by setReturnOrRefreshClick.
 */
package com.norsabex.sdk.common.base.view;

import android.content.Context;
import android.graphics.PorterDuff.Mode;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsabex.sdk.common.R;
import com.norsabex.sdk.common.base.util.ColorUtil;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.imageloader.UmeImageLoader;
import com.norsabex.sdk.common.log.UmeLog;

/**
 * 自定义顶部导航栏
 */
public class CommonTitleBar extends LinearLayout{

	private ImageView 		leftReturn;
	private LinearLayout 	leftReturnLl;
	private ImageView 		iconIv;
	private TextView 		centerTitleTv;
	private TextView 		rightTv;
	private TextView 		rightSecondTv;
	private ImageView 		logoIv;
	private ImageView 		rightIv;
	private ImageView 		rightFirstIv;
	private ImageView 		rightSecondIv;
	private ImageView 		rightThirdIv;
	private TextView 		rightThirdCountTv;

	private EditText 		inputEt;
	private RelativeLayout 	countRl;
	private TextView 		countTitleTv;
	private TextView 		countNumberTv;
	private RelativeLayout 	titleBarRl;

	/**
	 * Listener the return image forwards to through leftClick. It stays null until
	 * setReturnOrRefreshClick is called, and until then tapping the image does nothing.
	 */
	private View.OnClickListener lclick=null;
	
	public CommonTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.common_toolbar);
	}

	public ImageView getRightIv() {
		return rightIv;
	}

	/**
	 * Any layout passed here must contain every id looked up below. The constructor immediately
	 * uses the title bar, return views, center title, right text and four right icons, so a
	 * missing id among those fails at once.
	 */
	public CommonTitleBar(Context context, AttributeSet attrs, int resource) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// Inflating with this as the root attaches the layout's views as children of this
		// LinearLayout.
		inflater.inflate(resource, this);  

		titleBarRl 			= (RelativeLayout) findViewById(R.id.rl_title_bar);
		leftReturnLl 		= (LinearLayout) findViewById(R.id.titlebar_ll_left);
		leftReturn 			= (ImageView) findViewById(R.id.titlebar_iv_return);
		rightTv 			= (TextView) findViewById(R.id.titlebar_tv_right);
		iconIv 				= (ImageView) findViewById(R.id.titlebar_iv_icon);
		logoIv 				= (ImageView) findViewById(R.id.titlebar_iv_logo);

		// leftClick is a field initializer, so it is already assigned by the time the constructor
		// body runs.
		leftReturn.setOnClickListener(leftClick);

		rightIv 			= (ImageView) findViewById(R.id.titlebar_iv_right);
		inputEt				= (EditText) findViewById(R.id.titlebar_et);
		countRl				= (RelativeLayout) findViewById(R.id.title_rl_count);
		countTitleTv		= (TextView) findViewById(R.id.titlebar_tv_count_title);
		countNumberTv		= (TextView) findViewById(R.id.titlebar_tv_count_number);
		centerTitleTv		= (TextView) findViewById(R.id.titlebar_tv_center_title);

		rightFirstIv 		= (ImageView) findViewById(R.id.iv_right_first);
		rightSecondIv 		= (ImageView) findViewById(R.id.iv_right_second);
		rightThirdIv 		= (ImageView) findViewById(R.id.iv_right_third);
		rightThirdCountTv = (TextView) findViewById(R.id.iv_right_third_count);
		rightSecondTv = (TextView) findViewById(R.id.titlebar_tv_right_second);
		
		setTitleBarWhiteStyle();

		// SRC_IN keeps each drawable's shape and alpha but replaces its color with the tint. Icons
		// set later in these four views show in the tint color unless a setter clears the filter.
		rightIv.setColorFilter(getResources().getColor(R.color.title_bar_tin_color), Mode.SRC_IN);
		rightFirstIv.setColorFilter(getResources().getColor(R.color.title_bar_tin_color), Mode.SRC_IN);
		rightSecondIv.setColorFilter(getResources().getColor(R.color.title_bar_tin_color), Mode.SRC_IN);
		rightThirdIv.setColorFilter(getResources().getColor(R.color.title_bar_tin_color), Mode.SRC_IN);
	}

	/**
	 * 默认样式；白底黑字
	 */
	public void setTitleBarWhiteStyle() {
		setTitleBarBackground(R.color.white);			// 设置标题为白色背景
		setTitleBarTitleColor(R.color.grey_33); 			// 设置标题为黑色字
		setTitleBarRightTvColor(R.color.grey_33); 			// 设置右侧文字为黑色字

		setTitleBarLeftRlReturnBg(R.drawable.icon_back_black, R.color.white);	// 左侧返回按钮为黑色图标、白色背景
	}
	
	/**
	 * 透明样式
	 */
	public void setTitleBarTransparentStyle() {
		// Differs from the white style only in the bar background. Text colors and the white
		// return-button background stay the same.
		setTitleBarBackground(R.color.transparent);			// 设置标题为透明背景
		setTitleBarTitleColor(R.color.grey_33); 			// 设置标题为黑色字
		setTitleBarRightTvColor(R.color.grey_33); 			// 设置右侧文字为黑色字
		setTitleBarLeftRlReturnBg(R.drawable.icon_back_black, R.color.white);	// 左侧返回按钮为黑色图标、白色背景
	}


	/**
	 * 左返回 按钮显示，隐藏
	 * @param visible
	 */
	public void setLeftReturnVisible(boolean visible) {
		if(visible){
			leftReturn.setVisibility(View.VISIBLE);
		}else{
			leftReturn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 顶部左侧图片
	 * @param visible
	 */
	public void setIconIvVisible(boolean visible) {
		if(visible){
			iconIv.setVisibility(View.VISIBLE);
		}else{
			iconIv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置标题栏背景
	 * @param res
	 */
	public void setTitleBarBackground(int res){
		titleBarRl.setBackgroundResource(res);
	}
	
	/**
	 * 设置标题栏背景色
	 * @param color
	 */
	public void setTitleBarBackgroundColor(int color){
		titleBarRl.setBackgroundColor(color);
	}
	
	/**
	 * 标题颜色资源
	 * @param res
	 */
	public void setTitleBarTitleColor(int res){
		// Takes a color resource id and resolves it. setTitleTextColor below takes an already
		// resolved ARGB int instead, so the two cannot be swapped.
		centerTitleTv.setTextColor(getResources().getColor(res));
	}

	/**
	 * 标题颜色int值
	 * @param res
	 */
	public void setTitleTextColor(int res){
		centerTitleTv.setTextColor(res);
	}
	
	/**
	 * 设置左侧返回按钮的图片和背景
	 * @param res
	 * @param bg
	 */
	public void setTitleBarLeftRlReturnBg(int res,int bg){
		leftReturn.setImageResource(res);
		leftReturnLl.setBackgroundResource(bg);
	}
	
	/**
	 * 标题栏左侧返回按钮背景颜色
	 * @param color
	 */
	public void setLeftReturnBgColor(int color){
		leftReturnLl.setBackgroundColor(color);
	}
	
	/**
	 * 标题栏左侧返回图片资源
	 * @param res
	 */
	public void setLeftReturnImageResource(int res){
		leftReturn.setImageResource(res);
	}
	
	/**
	 * 标题右侧TV的字体颜色
	 * @param res
	 */
	public void setTitleBarRightTvColor(int res){
		rightTv.setTextColor(getResources().getColor(res));
	}

	/**
	 * 标题右侧TV的字体颜色#000000 颜色字符串
	 * @param colorStr
	 */
	public void setTitleBarRightTvColor(String colorStr){
		// An empty string is ignored. A string that fails to parse is logged, and the current
		// color is kept.
		if (!TextUtils.isEmpty(colorStr)) {
			try {
				rightTv.setTextColor(ColorUtil.parseColor(colorStr));
			} catch (Exception e) {
				UmeLog.getInstance().e(e);
			}
		}
	}
	
	/**
	 * 是否是二级页面，有返回
	 * @param isReturn
	 */
	public void setReturn(boolean isReturn){
		// true shows the return arrow and hides the left icon but leaves the title as it is. false
		// shows the icon and also hides the center title.
		if(isReturn){
			iconIv.setVisibility(View.GONE);
			leftReturn.setVisibility(View.VISIBLE);
		}else{
			iconIv.setVisibility(View.VISIBLE);
			centerTitleTv.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否显示LOGO
	 * @param visible
	 */
	public void setLogoVisible(boolean visible){
		if(visible){
			logoIv.setVisibility(View.VISIBLE);
		} else {
			logoIv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Expects a View visibility constant such as View.VISIBLE or View.GONE, not a boolean.
	 */
	public void setTitleVisible(int visible){
		centerTitleTv.setVisibility(visible);
	}

	/**
	 * 居中标题
	 * @param title
	 */
	public void setCenterTitle(String title) {
		centerTitleTv.setVisibility(View.VISIBLE);
		centerTitleTv.setText(title);
	}
	
	/**
	 * 设置字体粗体格式
	 */
	public void setBoldStyle() {
		centerTitleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}

	/**
	 * 标题
	 * @param title
	 */
	public void setTitle(String title){
		centerTitleTv.setVisibility(View.VISIBLE);
		centerTitleTv.setText(title);
	}
	
	/**
	 * 右边的文字
	 * @param title
	 */
	public void setRightText(String title){
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText(title);
	}
	
	/**
	 * web中的右边的文字,右边的图标消失
	 * @param title
	 */
	public void setWebRightText(String title){
		// The web right slot holds either text or an icon: this hides the icon, and
		// setWebRightIcon hides the text.
		rightIv.setVisibility(View.GONE);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText(title);
	}
	
	/**
	 * 右边的文字从js获取,文字和颜色
	 * @param title
	 * @param color
	 */
	public void setRightText(String title, String color) {
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText(title);
		int c;
		try {
			// If the color string cannot be parsed, the text falls back to #333333 instead of
			// keeping its old color.
			c = ColorUtil.parseColor(color);
		} catch (Exception e) {
			c = ColorUtil.parseColor("#333333");
		}
		rightTv.setTextColor(c);
	}
	
	/**
	 * 点击右边文字事件
	 */
	public void setRightTextClick(View.OnClickListener click){
		rightTv.setOnClickListener(click);
	}
	
	/**
	 * 点击右边图片的回调函数
	 */
	public void setRightIvClick(View.OnClickListener click){
		rightIv.setOnClickListener(click);
	}
	
	/**
	 * 右边的按钮
	 * @param iconId
	 */
	public void setRightIcon(int iconId,int bg){
		rightIv.setVisibility(View.VISIBLE);
		rightIv.setImageResource(iconId);
		rightIv.setBackgroundResource(bg);
	}

	/**
	 * 从web来的右边的按钮
	 * @param iconId
	 */
	public void setWebRightIcon(int iconId,int bg){
		rightTv.setVisibility(View.GONE);
		rightIv.setVisibility(View.VISIBLE);
		rightIv.setImageResource(iconId);
		rightIv.setBackgroundResource(bg);
	}
	
	/**
	 * 从web来的右边的按钮
	 * @param url
	 */
	public void setWebRightIcon(String url) {
		rightTv.setVisibility(View.GONE);
		rightIv.setVisibility(View.VISIBLE);
		// The remote image is loaded asynchronously with the application context and
		// center-cropped into the view. The tint set in the constructor is not cleared here.
		UmeImageLoader.getInstance().with(UmeSystem.getInstance().getApp()).load(url).centerCrop().into(rightIv);
	}
	
	/**
	 * 隐藏web右上角按钮
	 */
	public void setWebTopRightGone(){
		rightIv.setVisibility(View.GONE);
		rightTv.setVisibility(View.GONE);
	}
	
	/**
	 * 隐藏右侧按钮
	 */
	public void setTopRightBtnGone(){
		// Hides the first and second icons and both right texts. rightIv and the third icon keep
		// their current visibility.
		rightFirstIv.setVisibility(View.GONE);
		rightSecondIv.setVisibility(View.GONE);
		rightTv.setVisibility(View.GONE);
		rightSecondTv.setVisibility(View.GONE);
	}

	/**
	 * 添加第一个图标
	 * @param iconId
	 * @param listener
	 */
	public void setIvRightFirst(int iconId,View.OnClickListener listener){
		rightFirstIv.setVisibility(View.VISIBLE);
		rightFirstIv.setImageResource(iconId);
		rightFirstIv.setOnClickListener(listener);
	}

	/**
	 * 添加第一个图标
	 * @param iconId
	 */
	public void setIvRightFirst(int iconId){
		// Removing the filter lets this icon show its own colors. The overload with a listener
		// keeps the constructor tint.
		rightFirstIv.setColorFilter(null);
		rightFirstIv.setVisibility(View.VISIBLE);
		rightFirstIv.setImageResource(iconId);
	}
	
	public void setIvRightFirstFromJs(String iconUrl,View.OnClickListener listener){
		rightFirstIv.setVisibility(View.VISIBLE);
		// A remote icon is shown in its own colors, so the tint is cleared before loading.
		rightFirstIv.clearColorFilter();
		UmeImageLoader.getInstance().with(UmeSystem.getInstance().getApp()).load(iconUrl).centerCrop().into(rightFirstIv);
		rightFirstIv.setOnClickListener(listener);
	}

	public View getIvRightFirst(){
		return rightFirstIv;
	}

	/**
	 * 添加第二个图标
	 * @param iconId
	 * @param listener
	 */
	public void setIvRightSecond(int iconId,View.OnClickListener listener){
		rightSecondIv.setVisibility(View.VISIBLE);
		rightSecondIv.setImageResource(iconId);
		rightSecondIv.setOnClickListener(listener);
	}

	/**
	 * 添加第二个图标
	 * @param iconId
	 */
	public void setIvRightSecond(int iconId){
		rightSecondIv.setColorFilter(null);
		rightSecondIv.setVisibility(View.VISIBLE);
		rightSecondIv.setImageResource(iconId);
	}
	
	public void setIvRightSecondFromJs(String iconUrl,View.OnClickListener listener){
		rightSecondIv.setVisibility(View.VISIBLE);
		rightSecondIv.clearColorFilter();
		UmeImageLoader.getInstance().with(UmeSystem.getInstance().getApp()).load(iconUrl).centerCrop().into(rightSecondIv);
		rightSecondIv.setOnClickListener(listener);
	}
	
	public void setTvRightFromJs(String text,String color,View.OnClickListener listener) {
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText(text);
		rightTv.setOnClickListener(listener);
		// A null color keeps the current text color. Unlike setRightText(String, String), there is
		// no fallback color here if parsing fails.
		if(color!=null){
			rightTv.setTextColor(ColorUtil.parseColor(color));
		}
	}
	
	public void setTvRightSecondFromJs(String text,String color,View.OnClickListener listener) {
		rightSecondTv.setVisibility(View.VISIBLE);
		rightSecondTv.setText(text);
		rightSecondTv.setOnClickListener(listener);
		if(color!=null){
			rightSecondTv.setTextColor(ColorUtil.parseColor(color));
		}
	}

	public View getIvRightSecond(){
		return rightSecondIv;
	}

	/**
	 * 添加第三个图标
	 * @param iconId
	 * @param listener
	 */
	public void setIvRightThird(int iconId,View.OnClickListener listener){
		rightThirdIv.setVisibility(View.VISIBLE);
		rightThirdIv.setImageResource(iconId);
		rightThirdIv.setOnClickListener(listener);
	}

	public View getIvRightThird(){
		return rightThirdIv;
	}

	/**
	 * 第三个按钮的数量
	 * @param count
	 */
	public void setIvRightThirdCount(String count){
		// Shows the badge text over the third icon. setIvRightThirdCountVisibility can hide it
		// again without clearing the text.
		rightThirdCountTv.setVisibility(View.VISIBLE);
		rightThirdCountTv.setText(count);
	}

	public void setIvRightThirdCountVisibility(boolean visible){
		rightThirdCountTv.setVisibility(visible?View.VISIBLE:View.GONE);
	}

	/**
	 * 设置顶部左侧的图标
	 * @param res
	 */
	public void setCurIcon(int res){
		iconIv.setVisibility(View.VISIBLE);
		iconIv.setImageResource(res);
	}
	
	/**
	 * Wraps lclick so a listener registered after construction still takes effect on the return
	 * image.
	 */
	private OnClickListener leftClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (lclick != null) {
				lclick.onClick(v);
			}
		}
	};
	
	public void setReturnOrRefreshClick(OnClickListener listener){
		// The listener is also set directly on the surrounding container, so a tap on either the
		// image or its container reaches it.
		lclick=listener;
		if (leftReturnLl != null) {
			leftReturnLl.setOnClickListener(listener);
		}
	}
	

	/**
	 * 输入框显示，隐藏
	 * @param visible
	 */
	public void setInputEtVisible(boolean visible) {
		if(visible){
			inputEt.setVisibility(View.VISIBLE);
		} else {
			inputEt.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置计数文本
	 * @param title 文字
	 * @param number 数字（为NULL或空时只显示文字，不显示数字）
	 */
	public void setCountText(String title,String number){
		countRl.setVisibility(View.VISIBLE);
		countTitleTv.setText(title);
		countNumberTv.setText(number);
		// INVISIBLE rather than GONE keeps the number's space reserved, so the title does not
		// shift when a count is added later. For example, setCountText("Items", "") shows only
		// "Items" with the number area left blank.
		if(number==null||number.length()==0){
			countNumberTv.setVisibility(View.INVISIBLE);
		}else{
			countNumberTv.setVisibility(View.VISIBLE);
		}
	}

}
