package com.bralaren.manager;

import android.graphics.Bitmap;

/**
 * 整个飞机外形用到的位图
 */
public class PlaneBitmapManager {

    /**
     * 机头
     */
    public Bitmap  planeHeadBitmap;

    /**
     * 机尾
     */
    public Bitmap planeTailBitmap;


}
