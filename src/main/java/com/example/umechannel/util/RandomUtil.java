/*
 * Returns a new pseudo-random integer from 10 to 1000 inclusive.
 */
package com.example.umechannel.util;

import java.util.Random;

/**
 * 随机数工具类
 */
public class RandomUtil {


    /**
     * 获取10-1000的随机数
     */
    public static int randomInt10To1000() {
        Random random = new Random();
        // nextInt(991) yields 0 to 990, and adding 10 shifts that range to 10 to 1000.
        int buttonRepeatTime = random.nextInt(991) + 10;
        return buttonRepeatTime;
    }
}
