/*
 * Static helpers shared across the app. They cover string checks that treat null, "" and sometimes
 * "null" as empty, regular-expression validators for form fields, and conversions between dp, sp
 * and pixels. Others do a key-path lookup in JSON text, view layout and drawing, offline file
 * names, decimal-exact double arithmetic and integers to Chinese numerals. The validators compile
 * their pattern on each call and use matches(), so the whole input must fit. The only state set at
 * run time is the cached density used by fromDPToPix.
 */
package com.norsabex.android.msky.business;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsabex.android.umeutils.ParseUtils;
import com.norsabex.sdk.common.base.util.UmeImageUtil;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.storage.UmePreferenceData;
import com.norsabex.sdk.common.storage.UmeStorageManager;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools
{
	private static String TAG = "Tools";
	/**
	 * Cached by getDensity on first use; 0 means not yet read, and once set it is never read again
	 * from resources.
	 */
	private static float density;
	/**
	 * Null to space.
	 *
	 * @param str
	 *            the str
	 * @return the string
	 */
	public static String null2Empty(String str)
	{
		// The literal string "null" also becomes "".
		if (isEmptyString(str) || str.equals("null"))
		{
			return "";
		}
		else
		{
			return str;
		}
	}

	/**
	 * Checks if is empty string.
	 * 
	 * @param str
	 *            the str
	 * @return true, if is empty string
	 */
	public static boolean isEmptyString(String str)
	{
		// Whitespace counts as content: " " is not empty.
		return null == str || 0 == str.length();
	}

	/**
	 * format properly the color string so as 3+ Color.parseColor()
	 * 
	 * @param strColor
	 *            -- provided color string usually w/ or w/o #
	 * @return --properly formatted color string for 3+ Color.parseColor()
	 */
	public static String formatColor(String strColor)
	{
		// Null or "" becomes ""; "ff0000" becomes "#ff0000", and "#ff0000" is kept; the hex digits
		// themselves are not checked.
		if (!TextUtils.isEmpty(strColor))
		{
			if (!strColor.startsWith("#"))
			{
				strColor = "#" + strColor;
			}
		}
		else
		{
			strColor = "";
		}

		return strColor;
	}

	/**
	 * 判断email是不是合法的
	 * 
	 * @param text
	 */

	public static boolean isEmail(String text)
	{
		// Local-part runs may be joined by one '-', '.' or '|' (inside brackets '|' is literal)
		// and must end in a letter, digit or underscore; each domain label allows one inner
		// hyphen, and the last label needs two or more letters. For example "a.b@x-y.com" matches.
		// There is no null check here.
		Pattern p = Pattern
				.compile("^([a-z0-9A-Z_]+[-|\\.]?)+[a-z0-9A-Z_]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
		Matcher m = p.matcher(text);
		return m.matches();
	}

	public static boolean isCertId(String text)
	{
		// Either 18 characters (17 of digits, '*' or '|', then X, x, a digit or '|') or exactly 15
		// digits via the second pattern; "123456789012345" passes only on the second.
		Pattern p = Pattern.compile("^[0-9|*]{17}[X|x|0-9]$");
		Matcher m = p.matcher(text);
		if (m.matches())
		{
			return true;
		}
		else
		{
			Pattern ptwo = Pattern.compile("^\\d{15}$");
			Matcher mtwo = ptwo.matcher(text);
			if (mtwo.matches())
			{
				return true;
			}
		}
		return false;
	}

    public static boolean isTicketNo(String text) {
        if (text == null)
            return false;
        // matches() needs the whole string, so exactly 13 digits; 12 or 14 fail.
        Pattern p = Pattern.compile("[0-9]{13}");
        return p.matcher(text).matches();
    }

    public static boolean isEnglishChar(String text) {
        if (text == null)
            return false;
        // Letters and spaces only, at least one character, so "" is false.
        Pattern p = Pattern.compile("[ A-Za-z]+");
        return p.matcher(text).matches();
    }

    public static boolean isBookReferenceNum(String text) {
        if (text == null)
            return false;
        // Six or seven letters or digits, nothing else.
        return Pattern.compile("[A-Za-z0-9]{6,7}").matcher(text).matches();
    }

	/**
	 * 校验验证码是否合法
	 * 
	 * @param text
	 */
    public static boolean isVerificationCode(String text) {
        // Exactly six digits; null is not checked here.
        Pattern p = Pattern.compile("[0-9]{6}");
        return p.matcher(text).matches();
    }

	public static boolean isCheckPwd(String text)
	{
		// Six to twenty letters or digits; any symbol fails.
		return Pattern.compile("[A-Za-z0-9]{6,20}").matcher(text).matches();
	}

	// 证件号常规校验
	public static boolean isCheckCertNormal(String text)
	{
		// Five to thirty letters, digits, '*' or '|'.
		return Pattern.compile("[A-Za-z0-9|*]{5,30}").matcher(text).matches();
	}

	/**
	 * 包含中文字符
	 * 
	 * @param str
	 */
	public static boolean isContainChinese(String str)
	{
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		// find() rather than matches(), so a single character in the range is enough.
		if (m.find())
		{
			return true;
		}
		return false;
	}

	public static int sp2px(Context context, float spValue)
	{
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the cast rounds half up for positive values: 11sp at scale 1.5 is
		// 16.5, giving 17.
		return (int) (spValue * scale + 0.5f);
	}

	/** dp转换为px */
	public static int dip2px(Context context, float dipValue)
	{
		// The context is ignored; density comes from the application's resources through
		// UmeSystem.
		return dip2px(dipValue);
	}

	/** dp转换为px */
	public static int dip2px(float dipValue)
	{
		return (int) (dipValue * UmeSystem.getInstance().getApp().getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float pxValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example 45px at density 3 is 15, plus 0.5 truncates to 15.
		return (int) (pxValue / scale + 0.5f);
	}

	public static boolean isStringEmpty(String text)
	{
		return (TextUtils.isEmpty(text));
	}


	/**
	 * 去除字符串中的非数字的字符
	 *
	 * @param text
	 */
	public static String getNum(String text)
	{
		try
		{
			Pattern nonDigits = Pattern.compile("[^0-9]");
			Matcher matcher = nonDigits.matcher(text);
			// "a1-2b3" becomes "123"; if matching throws, for example on null, the input is
			// returned unchanged.
			return matcher.replaceAll("").trim();

		} catch (Exception e)
		{
			return text;
		}
	}

	public static String formatEngName(String englishName,
			String englishSecondName)
	{
		StringBuilder builder = new StringBuilder();
		// The second name comes first: ("Tom", "Li") gives "Li Tom", and with either part empty
		// only the other is returned without a space.
		if (!TextUtils.isEmpty(englishSecondName))
		{
			builder.append(englishSecondName);
		}
		if (!TextUtils.isEmpty(englishName))
		{
			if (builder.length() > 0)
			{
				builder.append(" ");
			}
			builder.append(englishName);
		}
		return builder.toString();
	}

	/**
	 * 将dp转换像素
	 *
	 * @param dp
	 */
	public static int fromDPToPix(Context context, int dp)
	{
		// Math.round here, while dip2px adds 0.5 and truncates; both round half up for positive
		// values.
		return Math.round(getDensity(context) * dp);
	}

	private static float getDensity(Context context)
	{
		if (density <= 0)
		{
			density = context.getResources().getDisplayMetrics().density;
		}
		return density;
	}

	/** 加载圆形头像
	 * @param context
	 * @param url 头像url
	 * @param isSave 是否保存头像url到本地
	 * @return 总是返回true
	 */
	public static boolean getHeadPhoto(Context context,String url, ImageView headPortrait, boolean isSave)
	{
		UmeImageUtil.loadImage2Circle(url, com.braranor.android.lib.common.R.drawable.icon_default_avtar, headPortrait);
		if (isSave) {
			UmePreferenceData.getInstance().putMQCString("HEAD_PHOTO_URL", url);
		}
		// The result does not depend on the load; it is true on every call.
		return true;
	}

	/** 去掉小数点后无效的0
	 * @param s
	 */
	public static String subZeroAndDot(String s)
	{
		if (s == null) {
			return s;
		}
		// Trailing zeros go only when a dot follows the first character: "1.500" becomes "1.5",
		// "2.000" becomes "2." and then "2", while "100" and ".50" stay as they are.
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");//去掉多余的0
			s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
		}
		return s;
	}

	/**
	 * 动态设置listView的高度
	 *
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView)
	{
		if (listView == null)
			return;

		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example three rows of 40px with 1px dividers give 120 + 2 = 122.
		params.height = totalHeight
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/*方法简述：判断传递的对象是否有一个为空字符串
	* 方法参数： value
	* 返回类型 ： boolean  只要有一个为空则直接返回true
	*/
	public static boolean hasEmptyString(String...value){
		// A null array is empty, but a call with no arguments passes an empty array and returns
		// false.
		if(value == null){
			return true;
		}else{
			for(String temp : value){
				if(Tools.isEmptyString(temp)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断字符串二者相等且不为空
	 * @param s1
	 * @param s2
	 */
	public static boolean isStringNotNullSame(String s1,String s2){
		if(TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)){
			return false;
		}else if(s1.equals(s2)){
			return true;
		}else{
			return false;
		}
	}

	// android8.0版本以上判断
	public static boolean isApiLevelAfter8_0() {
		// N_MR1 is API 25, so this is true from API 26 onward.
		return (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1);
	}

    // SDK版本低于27时使用umetrip方式
    public static boolean useNorsaBexMethod() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1);
    }

	/**
	 * 按键路径从json中取字符串值
	 *
	 * @param json 要拍平的json
	 * @param tree json的键会一直往下取，某个键在当前层找不到时，会在各个值（包括数组元素）中递归查找
	 */
	public static String getStrFormJson(String json, String... tree) {
		String proValue = "";
		// An empty json, an empty key list or any empty key returns "" before parsing; malformed
		// JSON is not caught and its parse exception reaches the caller.
		if (hasEmptyString(json) || tree == null || tree.length == 0) {
			return "";
		}
		for (String s : tree) {
			if (Tools.hasEmptyString(s)) {
				return "";
			}
		}

		JsonParser jsonParser = new JsonParser();
		JsonElement root = jsonParser.parseReader(new StringReader(json));
		JsonElement element = root;

		for (String key : tree) {
			// Each key is searched inside the previous result; once a key is missing the element
			// stays null. For {"a":{"b":{"c":"x"}}} with keys a, c: a is found at the top, c is
			// found under b by recursion, and the result is "x".
			element = getJsonElementByKey(key, element);
		}
		if (element != null && !element.isJsonNull()) {
			// The final value must be a JSON primitive; getAsString on an object throws.
			proValue = element.getAsString();
		}
		return proValue;
	}

	/**
	 * 通过key取Value
	 *
	 * @param key
	 * @param element
	 */
	private static JsonElement getJsonElementByKey(String key, JsonElement element) {
		if (key == null || element == null) {
			return null;
		}
		//这个集合添加了所有的一级key对应的一级值,这样一级值无论是数组还是其他的都可以取出来了
		Set<Map.Entry<String, JsonElement>> entrySet = null;
		try {
			// Only objects are searched; an array or primitive passed in yields null.
			if (element.isJsonObject()) {
				JsonObject object = element.getAsJsonObject();
				if (object != null) {
					entrySet = object.entrySet();
				}
			}
		} catch (Exception e) {
			return null;
		}
		if (entrySet == null || entrySet.size() == 0) {
			return null;
		}

		// All direct keys are checked before any recursion, so a shallow match wins over a deeper
		// one.
		for (Map.Entry<String, JsonElement> entry : entrySet) {
			if (key.equals(entry.getKey())) {
				return entry.getValue();
			}
		}

		//一级key找不到时，继续在各个值（包括数组元素）中递归查找
		for (Map.Entry<String, JsonElement> entry : entrySet) {
			if (entry.getValue().isJsonArray()) {
				// Array elements are searched one by one in order, but an array nested directly in
				// an array is not entered, because the recursive call only searches objects.
				for (JsonElement subEle : entry.getValue().getAsJsonArray()) {
					JsonElement value = getJsonElementByKey(key, subEle);
					if (value != null) {
						return value;
					}
				}
			} else {
				JsonElement value = getJsonElementByKey(key, entry.getValue());
				if (value != null) {
					return value;
				}
			}
		}

		return null;
	}


	@SafeVarargs
	public static boolean hasEmptyObject(Object... values) {
		// Types other than Collection and String, such as maps or arrays, count as non-empty
		// whatever their size.
		if (values == null || values.length <= 0) {
			return true;
		}
		for (Object o : values) {
			if (o == null) {
				return true;
			} else if (o instanceof Collection) {
				if (((Collection) o).size() == 0) {
					return true;
				}
			} else if (o instanceof String) {
				if (TextUtils.isEmpty((String) o)) {
					return true;
				}
			}

		}
		return false;
	}

	public static String getOfflineBaseDir() {
		return UmeStorageManager.getInstance(). getDefaultDir(UmeStorageManager.Dir.InternalFile) + "offline/";
	}

	public static String getOfflineImgPath(String path) {
		return getOfflineBaseDir() + path.replace("http:/", "")+".jpg";
	}

	public static String getOfflinePictureKey(String path, String formatName) {
		// For example ("p", "small") gives "p_small".
		return path + "_" + formatName;
	}

	//获取版本号
	public static int getAndroidSDKVersion(){
		int version = 0;
		try {
			String ver = Build.VERSION.SDK;
			// The SDK string is parsed, and 0 is returned if it is not a number.
			version = ParseUtils.parseInt(ver,0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	public static void runJustBeforeBeingDrawn(final View view, final Runnable runnable) {
		final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener removes itself first so the runnable runs only on the next
				// pre-draw, and returning true lets that frame draw.
				view.getViewTreeObserver().removeOnPreDrawListener(this);
				runnable.run();
				return true;
			}
		};
		view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
	}

	/**
	 * 获取状态栏高度
	 * @param mContext
	 */
	public static int getStatusBarHeight(Context mContext){
		int statusBarHeight = 0;
		try {
			// The resource id is read by reflection from the platform's internal dimen class; any
			// failure gives 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = ParseUtils.parseInt(field.get(obj).toString(), 0);
			statusBarHeight = mContext.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
			statusBarHeight = 0;
		}
		return statusBarHeight;
	}


	/**
	 * 两个Double数相加
	 * @param v1
	 * @param v2
	 * @return Double
	 */
	public static double doubleAdd(double v1, double v2) {
		// Going through Double.toString keeps the decimal text, so 0.1 + 0.2 gives 0.3 rather than
		// 0.30000000000000004. NaN or infinite inputs make the BigDecimal constructor throw.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	/**
	 * 两个Double数相减
	 * @param v1
	 * @param v2
	 * @return Double
	 */
	public static double doubleSub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// For example 1.0 - 0.9 gives 0.1 rather than 0.09999999999999998.
		return b1.subtract(b2).doubleValue();
	}

	public static String ToConvtZH(Integer theStr) {
		String result = "";
		try{
			// A null argument throws inside ToCH, is logged, and "" is returned.
			result = ToCH(theStr);
			if(theStr == 10){
				result = "十";
			}
			// For 11 to 19 the first character of ToCH's result is dropped, keeping the form that
			// starts with 十.
			if(theStr < 20 && theStr > 10 ){
				result = result.substring(1);
			}
		}catch (Exception e){
			UmeLog.getInstance().e(e);
		}
		return result;

	}

	public static  String ToCH(Integer theStr) {
		String result = "";
		String tranStr = theStr.toString();
		// Handles up to five digits; longer numbers give "". Zero gives "" because GetCH(0) is
		// empty.
		if (tranStr.length() == 1) {
			result = result + GetCH(theStr);
		} else if (tranStr.length() == 2) {
			if (tranStr.substring(0, 1) == "1") {
				result = result + "十";
			} else {
				result = result + GetCH(theStr / 10) + "十";
			}
			result = result + ToCH(theStr % 10);
		} else if (tranStr.length() == 3) {
			result = result + GetCH(theStr / 100) + "百";
			// A 零 is added when the remainder has fewer digits than its place and is not zero: 105
			// gives 一百零五, while 100 gives 一百.
			if ((String.valueOf(theStr % 100).length() < 2) && theStr % 100 != 0) {
				result = result + "零";
			}

			result = result + ToCH(theStr % 100);
		} else if (tranStr.length() == 4) {
			result = result + GetCH(theStr / 1000) + "千";
			// Same rule one place higher: 1005 gives 一千零五 and 1000 gives 一千.
			if ((String.valueOf(theStr % 1000).length() < 3) && theStr % 1000 != 0) {
				result = result + "零";
			}

			result = result + ToCH(theStr % 1000);
		} else if (tranStr.length() == 5){
			result = result + GetCH(theStr / 10000) + "万";
			if ((String.valueOf(theStr % 10000).length() < 4) && theStr % 10000 != 0) {
				result = result + "零";
			}

			result = result + ToCH(theStr % 10000);
		}


		return result;
	}





	private static  String GetCH(int n) {
		String result = "";
		// Digits 1 to 9 map to their numerals; 0 and any other value give "".
		switch (n)
		{
			case (1):
				result = "一";
				break;
			case (2):
				result = "二";
				break;
			case (3):
				result = "三";
				break;
			case (4):
				result = "四";
				break;
			case (5):
				result = "五";
				break;
			case (6):
				result = "六";
				break;
			case (7):
				result = "七";
				break;
			case (8):
				result = "八";
				break;
			case (9):
				result = "九";
				break;
			default:
				result = "";
				break;
		}
		return result;
	}
}
