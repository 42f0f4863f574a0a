package com.bralaren.manager;

import android.graphics.Bitmap;

/**
 * 表示整个飞机的设施位图资源
 */
public class FacilityBitmapManager {

    /**
     * 舱门位图
     */
    public Bitmap  exitBitmap;

    /**
     * 上下舱梯
     */
    public Bitmap  stairBitmap;

    /**
     * 厨房
     */
    public  Bitmap  galleyBitmap;

    /**
     * 厕所
     */
    public  Bitmap  toiletBitmap;

}
