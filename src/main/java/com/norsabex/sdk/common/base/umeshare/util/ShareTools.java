/*
 * Builds share images and reads values out of JSON. getScreenShot crops the window's decor view
 * below the status bar. createQrCodeBitmap draws a fixed 1080×258 banner from app drawables and
 * text. appendQRCode stacks a second bitmap under a first, scaled to the first one's width.
 * getStrFormJson resolves a chain of keys, each one by a recursive search that getJsonElementByKey
 * runs through nested objects and arrays.
 */
package com.norsabex.sdk.common.base.umeshare.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Display;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsabex.android.umeutils.StringUtils;
import com.norsabex.sdk.common.R;

import java.util.Map;
import java.util.Set;

public class ShareTools {

    /**
     * 获取页面截屏Bitmap
     *
     * @param context 要截屏的页面窗口
     * @return Bitmap 截屏的Bitmap位图
     */

    public static Bitmap getScreenShotWithQrCode(Activity context) {
        // Any exception while capturing, drawing the banner or merging ends in a null return,
        // which callers treat as having no image.
        Bitmap bitmap = null;
        try {
            Bitmap content = getScreenShot(context);
            Bitmap qrCode = createQrCodeBitmap(context);
            bitmap = appendQRCode(content, qrCode);
        } catch (Exception e) {
            return null;
        }
        return bitmap;
    }

    /**
     * Stacks bitmap below map at map's width. Any exception returns null instead of propagating.
     */
    public static Bitmap getScreenShotWithMap(Activity activity, Bitmap map, Bitmap bitmap) {
        Bitmap res = null;
        try {
            res = appendQRCode(map, bitmap);
        } catch (Exception e) {
            return null;
        }
        return res;
    }

    /**
     * Unlike the one-argument overload, exceptions from drawing or merging propagate to the
     * caller.
     */
    public static Bitmap getScreenShotWithQrCode(Activity context, Bitmap content) {
        return appendQRCode(content, createQrCodeBitmap(context));
    }

    /**
     * 获取页面截屏Bitmap
     *
     * @param context 要截屏的页面窗口
     * @return Bitmap 截屏的Bitmap位图
     */

    public static Bitmap getScreenShot(Activity context) {
        // 获取windows中最顶层的view
        View view = context.getWindow().getDecorView();
        // The drawing cache supplies the rendered window contents that are cropped below.
        view.buildDrawingCache();

        // 获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = rect.top;

        // 获取屏幕宽和高
        Display display = context.getWindowManager().getDefaultDisplay();
        int widths = display.getWidth();
        int heights = display.getHeight();

        // 允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);

        // 去掉状态栏,获取当前窗口截图
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeight, widths,
                heights - statusBarHeight);
        // The crop is taken before the cache is destroyed.
        view.destroyDrawingCache();

        return bmp;
    }

    /**
     * Scales bitmap2 to bitmap1's width and keeps its aspect ratio. For example, a 720-wide
     * screenshot gives ws = 720/1080 ≈ 0.667, so the 1080×258 banner becomes 720×172 and the
     * result is 720 × (screenshot height + 172).
     */
    public static Bitmap appendQRCode(Bitmap bitmap1, Bitmap bitmap2) {

        double ws = bitmap1.getWidth() / (double) bitmap2.getWidth();
        bitmap2 = Bitmap.createScaledBitmap(bitmap2, bitmap1.getWidth(), (int) (ws * bitmap2.getHeight()), true);

        // RGB_565 has no alpha channel, so the merged image is fully opaque.
        Bitmap mergeBitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight() + bitmap2.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(mergeBitmap);
        // The white fill is what shows through wherever the drawn bitmaps are transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);

        return mergeBitmap;
    }

    public static Bitmap createQrCodeBitmap(Context context) {
        Bitmap norsabex_icon;
        // One specific package name selects the icon_pro drawable; every other package gets
        // icon_free.
        if (context.getApplicationContext().getPackageName().equals("com.norsabex.android.msky.huawei")) {
            norsabex_icon = drawable2Bitmap(context, R.drawable.icon_pro);
        } else {
            norsabex_icon = drawable2Bitmap(context, R.drawable.icon_free);
        }
        Bitmap norsabex_download = drawable2Bitmap(context, R.drawable.norsabex_download);

        // The banner is always 1080×258 pixels; appendQRCode later rescales it to the screenshot's
        // width.
        int width = 1080;
        int height = 258;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GRAY);
        Matrix matrix = new Matrix();
        // Scaling is applied first and translation after, so the icon becomes 133×133 whatever its
        // source size and its top-left lands at banner pixel (33, 80) unaffected by the scale.
        matrix.postScale(133f / norsabex_icon.getWidth(),
                133f / norsabex_icon.getHeight());
        matrix.postTranslate(33, 80);
        canvas.drawBitmap(norsabex_icon, matrix, null);

        Matrix matrix2 = new Matrix();
        // In the same way, the download image becomes 196×196 with its top-left at (854, 24), near
        // the right edge.
        matrix2.postScale(196f / norsabex_download.getWidth(),
                196f / norsabex_download.getHeight());
        matrix2.postTranslate(854, 24);
        canvas.drawBitmap(norsabex_download, matrix2, null);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        // Text baselines are at y=135 and y=205. x=206 starts just right of the icon, which ends
        // at 33+133=166.
        canvas.drawText("坐飞机就用航旅纵横", 206, 135, paint);
        canvas.drawText("扫描右侧二维码立即体验航旅纵横", 206, 205, paint);
        return bitmap;
    }

    /**
     * Returns a BitmapDrawable's own bitmap, or renders a NinePatchDrawable at its intrinsic size.
     * Any other drawable type gives null, and createQrCodeBitmap then throws on getWidth.
     */
    public static Bitmap drawable2Bitmap(Context context, int id) {
        Bitmap bitmap = null;
        Drawable drawable = context.getResources().getDrawable(id);

        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            bitmap = Bitmap
                    .createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
                                    : Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Renders any drawable at its intrinsic size. ARGB_8888 is used unless the drawable reports
     * itself opaque, so transparency survives.
     */
    public static Bitmap drawableToBitmap(Activity activity, int id) {
        Drawable drawable = activity.getResources().getDrawable(id);
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
                        : Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Returns "" for null or empty keys, any empty key, or empty JSON. Otherwise each key is
     * searched for starting from the element matched by the previous key. For example,
     * {"a":{"b":{"sharedUrl":"x"}}} with the single key "sharedUrl" yields "x".
     */
    public static String getStrFormJson(String json, String... keys) {
        //多层的key,如果json中含有无限级的json,那么keys这个String数组是无限长
        // 输入的参数值不合法直接返回空字符，注意只进行参数验证，不进行json数据的合法验证
        if (keys == null || keys.length == 0 || StringUtils.isEmpty(json)) {
            return "";
        }
        for (String key : keys) {
            if (StringUtils.isEmpty(key)) {
                return "";
            }
        }

        //初始化转化后的字符串，解析完成后把该字符串填充
        String value = "";
        // JsonParser.parseString throws on malformed JSON; this method does not catch it.
        JsonElement root = JsonParser.parseString(json);
        // 解析
        JsonElement element = root;
        for (String key : keys) {
            // Once a key is not found, element stays null for the remaining keys and the result is
            // "".
            element = getJsonElementByKey(key, element);
        }
        if (element != null && !element.isJsonNull()) {
            // A JSON null result stays "". A JsonObject result makes getAsString throw.
            value = element.getAsString();
        }
        return value;
    }

    /**
     * 根据key获取JsonElement
     *
     * @param key
     * @param je
     * @return JsonElement
     */
    private static JsonElement getJsonElementByKey(String key, JsonElement je) {
        // Searches for the key across the whole subtree. Direct keys of the current object are
        // checked first; only then are child values searched in entry order, and the first hit
        // anywhere is returned.
        if (key == null || je == null) {
            return null;
        }
        //先找到jsonObject对象
        JsonObject jsonObject = null;
        Set<Map.Entry<String, JsonElement>> entries = null;
        try {
            if (je.isJsonObject()) {
                jsonObject = je.getAsJsonObject();
                if (jsonObject != null) {
                    entries = jsonObject.entrySet();
                }
            }
        } catch (Exception e) {
            return null;
        }

        // Primitives, nulls and empty objects end this branch of the search.
        if (entries == null || entries.size() == 0) {
            return null;
        }
        //首先在当前jsonObject下面寻找,key只能是当前jsonobject的name,不能是name的name,获取真实的对象
        for (Map.Entry<String, JsonElement> e : entries) {
            String currentkey = e.getKey();
            if (key.equals(currentkey)) {
                return e.getValue();//不一定是基本类型，有可能还是一个json格式的字符串
            }
        }
        //这个key在当前的jsonObject中不存在，寻找下一个可解析的jsonObject
        for (Map.Entry<String, JsonElement> e : entries) {
            //存在jsonArray，那么第二级迭代器是JsonArray
            if (e.getValue().isJsonArray()) {
                // Each array item is searched as its own subtree, and the first item containing
                // the key wins.
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    JsonElement ele = getJsonElementByKey(key, item);
                    if (ele != null) {
                        return ele;
                    }

                }
                // The array has already been searched item by item, so it skips the object-only
                // search below.
                continue;
            }
            //这里是递归，但是目的不是为了找到这个json对象的下一层对象，这个下一层对象可能是一个string，而getJsonElementByKey需要一个json对象
            JsonElement ele = getJsonElementByKey(key, e.getValue());
            if (ele != null) {
                return ele;
            }
        }

        return null;

    }

}
