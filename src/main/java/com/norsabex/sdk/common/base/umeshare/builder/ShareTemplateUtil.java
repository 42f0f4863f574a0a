/*
 * Manages share templates kept as a JSON list under "SHARE_DATA" in MMKV. It merges server updates
 * into that list, finds the channels each page has sharing enabled on, and builds share titles and
 * text by filling "${name}" placeholders from a model's fields through reflection. Every lookup
 * re-reads and re-parses storage. The merge returns the list without saving it.
 * getShareDataByPageId and getShareMaxTimeStamp overwrite the public static shareDataList with
 * what they read.
 */
package com.norsabex.sdk.common.base.umeshare.builder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.base.umeshare.data.ShareTemplateData;
import com.norsabex.sdk.common.base.util.MsgContentUtil;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.utils.Convert;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareTemplateUtil {
    /**
     * Replaced on each getShareDataByPageId or getShareMaxTimeStamp call, so it holds whatever
     * list those last read, possibly null.
     */
    public static ArrayList<ShareTemplateData> shareDataList;

    /**
     * 根据服务端的数据 更新一部分本地分享模板的数据
     *
     * @param newdata 服务端下发的新数据
     */

    public static List<ShareTemplateData> incrementalUpdateShareData(List<ShareTemplateData> newdata, Context context) {


        // A freshly parsed list; changing it here does not touch MMKV.
        ArrayList<ShareTemplateData> oldData = getShareData(context);


        // With nothing stored, newdata itself is returned, even if null. Otherwise newdata must be
        // non-null, since it is iterated.
        if (oldData != null && oldData.size() > 0) {
            for (ShareTemplateData newItem : newdata) {
                for (int i = 0; i < oldData.size(); i++) {
                    // Uses ShareTemplateData.equals. After a removal, i-- keeps the index on the
                    // element that moved into place, so consecutive matches are all removed. For
                    // example, old [A, B, C] with new [B2] equal to B gives [A, C], then [A, C,
                    // B2] after addAll.
                    if (oldData.get(i).equals(newItem)) {
                        oldData.remove(i);
                        i--;
                    }

                }
            }
            oldData.addAll(newdata);
            return oldData;
        } else {
            return newdata;
        }

    }

    /**
     * 从本地存储中获取ShareList数据
     */
    public static ArrayList<ShareTemplateData> getShareData(Context context) {
        if (context == null) {
            UmeLog.getInstance().d("ShareLog", "context is null");
            return null;
        }
        String json = "";
        ArrayList<ShareTemplateData> mShareData = null;
        try {
            json = MMKVWrapper.getInstance().getString("SHARE_DATA", "");


            // The context is only null-checked, and the read goes through
            // MMKVWrapper.getInstance(). The result is null for a null context, no stored string,
            // or a parse failure.
            if (!TextUtils.isEmpty(json)) {

                mShareData = Convert.fromJson(json, new TypeToken<List<ShareTemplateData>>() {
                }.getType());

            }

        } catch (Exception e) {
            UmeLog.getInstance().d("ShareLog", "shareDataList read Exception");
            e.printStackTrace();
        }

        return mShareData;
    }

    /**
     * 以下方法应该是由各个页面独立调用，以决定是否显示分享入口
     * <p>
     * 获取当前传入pageid已开启分享的渠道，按升序排列
     */
    public static int[] getShareChannels(Context context, String pageId) {
        ArrayList<Integer> shareChannels = new ArrayList<Integer>();
        ArrayList<ShareTemplateData> shareData = getShareData(context);
        if (shareData != null && shareData.size() != 0) {

            for (int i = 0; i < shareData.size(); i++) {
                // Every stored template needs a non-null pageId, since equals is called on it.
                // Only matches with isShared equal to 1 add their channel.
                if (shareData.get(i).getPageId().equals(pageId)) {

                    if (shareData.get(i).getIsShared() == 1) {
                        shareChannels.add(new Integer(shareData.get(i).getSharedChannel()));

                    }
                }

            }


        }
        // The channels are copied to an int array and sorted ascending, with duplicates kept. For
        // example, enabled channels 3 then 1 give [1, 3]. The array is empty, never null, when
        // nothing matches.
        int[] s = new int[shareChannels.size()];
        for (int i = 0; i < shareChannels.size(); i++) {
            s[i] = shareChannels.get(i);
        }
        Arrays.sort(s);

        System.out.println(shareChannels);
        UmeLog.getInstance().d("ShareLog", "getShareChannels " + shareChannels.toString());
        return s;


    }

    /**
     * 判断传入pageid是否支持分享
     */
    public static boolean isSupportShare(Context context, String pageId) {

        int[] bachannels = getShareChannels(context, pageId);
        // getShareChannels never returns null, so this is true exactly when the page has at least
        // one enabled channel.
        if (bachannels == null || bachannels.length <= 0) {
            return false;
        } else
            return true;

    }

    /**
     * 通过判断该页面是否支持分享，展示分享按钮
     * view  本地分享小图标 Button
     */
    public static void setShareIconVisiblity(Context context, String pageId, View view) {

        if (isSupportShare(context, pageId)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);

        }

    }


    /////以下方法应该是由分享组件调用，获取页面的分享的模板  需要传入channel

    private static ShareTemplateData getShareDataByPageId(Context context, String pageId, int channel) {
        // The first template matching both pageId and channel wins. null means nothing matched or
        // nothing is stored.
        shareDataList = getShareData(context);
        if (shareDataList == null || shareDataList.size() == 0) {
            UmeLog.getInstance().d("ShareLog", "getShareDataByPageId NULL OR Size 0");
            return null;
        }


        for (int i = 0; i < shareDataList.size(); i++) {
            if (shareDataList.get(i).getPageId().equals(pageId) && shareDataList.get(i).getSharedChannel() == channel) {
                UmeLog.getInstance().d("ShareLog", "getShareDataByPageId Success");
                return shareDataList.get(i);
            }
        }

        UmeLog.getInstance().d("ShareLog", "getShareDataByPageId Other");

        return null;
    }

    /**
     * 根据文案里的变量名替换成对应的变量值的map
     *
     * @param obj 包含所有属性值的对象
     */
    private static Map<String, String> getMapFromMessageTemplate(String content, Object obj) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        // Captures each run of characters other than (, ), $ and { that ends right before a "}".
        // "Hi ${name}!" gives the key "name", and a stray "a}" also yields the key "a".
        String reg = "([^(\\$\\{)]+)(?=\\})";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {

            String key = matcher.group(1);
            // Each key is read as a single field name on obj. A null obj maps to null. A
            // non-String value maps to "", and so does a missing field, unless obj is itself a
            // String. Content without placeholders gives an empty map.
            map.put(key, getStringFromObject(obj, key));
            UmeLog.getInstance().d("ShareLog", "getMapFromMessageTemplate " + key + " " + getStringFromObject(obj, key));

        }
        return map;
    }


    /**
     * 从指定对象的类中获取指定名称的声明字段
     *
     * @param object 指定的对象
     * @param field 指定的字段
     *
     * @return Field, null if nothing
     */
    public static Field getFieldFromObject(Object object, String field) {
        Class<? extends Object> clazz = object.getClass();

        Field result = null;
        try {
            // getDeclaredField searches only the object's own class, so inherited fields are not
            // found. The exception is swallowed and null is returned.
            result = clazz.getDeclaredField(field);
            if (null != result) {

                result.setAccessible(true);
            }
        } catch (Exception e) {

        }
        return result;
    }

    public static long getShareMaxTimeStamp(Context context) {
        // Starts at 1, so 1 is returned when nothing is stored or no updatedDate exceeds 1. Dates
        // 500 and 900 give 900.
        long timeStamp = 1;
        shareDataList = getShareData(context);
        if (shareDataList == null || shareDataList.size() == 0) {

            return timeStamp;
        }
        for (int i = 0; i < shareDataList.size(); i++) {
            if (timeStamp < shareDataList.get(i).getUpdatedDate()) {
                timeStamp = shareDataList.get(i).getUpdatedDate();

            }

        }
        UmeLog.getInstance().d("ShareLog", "MaxTimeStamp " + timeStamp);
        return timeStamp;
    }

    /**
     * 调用本方法来获取对应的注入数据后的文案
     *
     * @param model 用于填充模板变量的对象
     */
    public static String getShareWords(Context context, String pageId, int channel, Object model) {
        ShareTemplateData data = getShareDataByPageId(context, pageId, channel);
        if (data == null) {
            UmeLog.getInstance().d("ShareLog", "getShareWords shareTemplateData null");
            return "";
        }
        String mess = data.getSharedContent();
        Map<String, String> maps = getMapFromMessageTemplate(mess, model);
        MsgContentUtil msgContentUtil;
        String message;
        // maps is null only for empty content, so this checks for non-empty content.
        // MsgContentUtil then fills the placeholders from the map.
        if (maps != null && !TextUtils.isEmpty(mess)) {
            msgContentUtil = MsgContentUtil.of(data.getSharedContent());
            message = msgContentUtil.replaceTemplate(maps);

            return message;

        }
        return "";
    }

    /**
     * @param model 用于填充模板变量的对象
     * @return 标题
     */
    public static String getShareTitle(Context context, String pageId, int channel, Object model) {
        ShareTemplateData data = getShareDataByPageId(context, pageId, channel);
        if (data == null) {
            UmeLog.getInstance().d("ShareLog", "getShareTitle shareTemplateData null");
            return "";

        }
        String mess = data.getSharedTitle();

        Map<String, String> maps = getMapFromMessageTemplate(mess, model);
        MsgContentUtil msgContentUtil;
        String message;
        if (maps != null && !TextUtils.isEmpty(mess)) {
            msgContentUtil = MsgContentUtil.of(data.getSharedTitle());
            message = msgContentUtil.replaceTemplate(maps);
            return message;

        }
        return "";
    }


    /**
     * @return 分享方式，未找到模板时为1
     */
    public static int getShareWay(Context context, String pageId, int channel) {
        ShareTemplateData data = getShareDataByPageId(context, pageId, channel);
        if (data != null) {
            return data.getSharedWay();

        }
        return 1;
    }

    /**
     * @return 分享专用图片路径
     */
    public static String getSharePicPath(Context context, String pageId, int channel) {
        // Like getShareWay, this re-reads storage through getShareDataByPageId and so also
        // replaces shareDataList.
        ShareTemplateData data = getShareDataByPageId(context, pageId, channel);
        if (data != null) {
            return data.getSharedPicPath();

        }
        return "";
    }


    /**
     * 按字段名路径从指定的对象中逐级取字段值
     *
     * @param object 指定的对象
     * @param field 指定的字段
     *
     * @return 对应字段值，不是字符串时为空串
     */
    public static String getStringFromObject(Object object, String... field) {
        if (field == null || field.length == 0) {
            return null;
        }

        if (object == null) {
            return null;
        }
        // An empty name anywhere in the path rejects the whole lookup before any field is read.
        for (String name : field) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }
        }

        Object obj = object;
        Field result;
        for (String name : field) {
            // A name with no declared field leaves obj unchanged, so the next name is looked up on
            // the same object; an IllegalAccessException does the same. For example, ("user",
            // "name") on a model whose user field holds an object with name "Ann" gives "Ann".
            // Every intermediate value must be non-null, since getFieldFromObject calls getClass
            // on it.
            result = getFieldFromObject(obj, name);
            if (null != result) {

                result.setAccessible(true);
                try {
                    obj = result.get(obj);
                } catch (IllegalAccessException e) {
                }
            }

        }
        // A null final value also yields "".
        if (obj != null) {
            if (obj instanceof String) {
                return (String) obj;
            }

        }
        return "";
    }


}
