package com.bralaren.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.bralaren.constants.CabinType;
import com.bralaren.helper.SeatBitmapPathBuilder;
import com.bralaren.util.CustomUtil;

import java.util.HashMap;

/**
 * 管理座位相关位图的工具类
 */


public class SeatBitmapManager {

    public CabinKeyManager cabinKeyManager;

    /**
     * 按位图路径缓存的座位位图
     */
    private HashMap<String, Bitmap> pathBitmapCache;
    /**
     * 按名称存放的资源id
     */
    private HashMap<String,Integer> resourceIds;
    /**
     * 按名称存放的位图
     */
    private HashMap<String,Bitmap>  namedBitmaps;

    private Resources resources;
    private String packageName;

    /**
     * 位图和资源id在首次取用时按名称从 drawable 资源加载
     */
    public SeatBitmapManager(Context context) {
        resources = context.getResources();
        packageName = context.getPackageName();
        pathBitmapCache = new HashMap<>();
        resourceIds = new HashMap<>();
        namedBitmaps = new HashMap<>();
    }

    /**
     * 按名称取 drawable 资源id, 没有该资源时返回 0
     */
    private int findDrawableId(String name) {
        return resources.getIdentifier(name, "drawable", packageName);
    }

    /**
     * 按名称解码 drawable 位图, 没有该资源时返回 null
     */
    private Bitmap decodeBitmap(String name) {
        int id = findDrawableId(name);
        return id == 0 ? null : BitmapFactory.decodeResource(resources, id);
    }

    /**
     * 根据位图的宽高返回矩形
     *
     * @param bitmap
     * @return Rect, 位图为空时返回 null
     */
    public static Rect getBitmapBounds(Bitmap bitmap) {
        // A null bitmap gives a null Rect, so callers must check before drawing.
        if (bitmap == null) {
            return null;
        }

        Rect ret = CustomUtil.makeRect(
                        0,
                        0,
                        bitmap.getWidth(),
                        bitmap.getHeight());
        return ret;

    }

    /**
     * 根据舱位类型、座位类型和座位码从缓存中取座位位图
     * @param cabinType
     * @param seatType
     * @param s 座位码
     * @return 没有对应资源时返回 null
     */
    public final Bitmap loadSeatBitmap(
            CabinType cabinType,
            String seatType ,
            String s
            ) {

        // Goes through the path cache, which loads a path on first use.
        Bitmap  mageUrl = getCachedBitmap(
                SeatBitmapPathBuilder.buildSeatBitmapPath(
                cabinType,
                isStandardSeatCode(s),
                seatType,
                s,
                0));

        return mageUrl;
    }

    /**
     * 座位码不是 H、I、J 时返回 true
     *
     * @return boolean
     */
    private static boolean isStandardSeatCode(String seatCode) {
        // Only the exact strings "H", "I" and "J" count as non-standard; null and lower case
        // return true.
        if ("H".equals(seatCode)) {
            return false;
        }
        if ("I".equals(seatCode)) {
            return false;
        }
       return !"J".equals(seatCode);
    }


    /**
     * 根据名称取资源id
     * @param key
     * @return 资源id
     */
    public final int getResourceId(String key){
        // A key not yet looked up is loaded by name; a missing resource gives 0.
        if (!resourceIds.containsKey(key)) {
            resourceIds.put(key, findDrawableId(key));
        }
        Integer o = resourceIds.get(key);
        return o.intValue();
    }

    /**
     * 根据名称取位图
     * @param key
     * @return
     */
    public final Bitmap getNamedBitmap(String key){
       if (!namedBitmaps.containsKey(key)) {
           namedBitmaps.put(key, decodeBitmap(key));
       }
       return  namedBitmaps.get(key);
    }
    /**
     * 根据位图路径取缓存的位图
     * @param bitmapPath
     * @return 未缓存时按路径加载, 没有对应资源时返回 null
     */
    public final Bitmap getCachedBitmap(String bitmapPath){


        // A path whose resource is missing stays cached as null.
        if(pathBitmapCache.containsKey(bitmapPath)){
            return  pathBitmapCache.get(bitmapPath);
        }
        Bitmap bitmap = decodeBitmap(bitmapPath);
        pathBitmapCache.put(bitmapPath, bitmap);
        return bitmap;

    }


}
