package com.norsabex.android.msky.lib_im.util;

import java.util.Random;

/**
 * 随机数工具类
 */
public class RandomUtil {

    private static final Random RANDOM = new Random();

    /**
     * Jitter added to a reconnect delay: 10 to 1000 ms, so clients cut off together do not all
     * come back at the same moment.
     */
    public static int randomDelay() {
        return RANDOM.nextInt(991) + 10;
    }

    /**
     * Suffix that keeps apart request ids made in the same millisecond: 0 to 999999.
     */
    public static int nextRandom() {
        return RANDOM.nextInt(1000000);
    }
}
