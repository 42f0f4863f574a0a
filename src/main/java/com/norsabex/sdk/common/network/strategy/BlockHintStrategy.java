/*
 * Describes which error hint types get blocked, as an int array of type codes built only through
 * the static factories; per their docs, 1 is network, 3 business, 4 system and 5 client errors.
 */
package com.norsabex.sdk.common.network.strategy;

/**
 * 控制umeError 的拦截策略
 */
public class BlockHintStrategy {
    /**
     * Null means nothing is blocked; callers of getBlockList must handle null as well as an array.
     */
    private int[] blockList;

    private BlockHintStrategy(int[] blockList) {
        this.blockList = blockList;
    }

    /**
     * Returns the stored array itself, so changes made by a caller show up in this strategy.
     */
    public int[] getBlockList() {
        return blockList;
    }

    /**
     * 拦截所有类型轻提示
     */
    public static BlockHintStrategy all() {
        return new BlockHintStrategy(new int[]{1, 3, 4, 5});
    }

    /**
     * 不拦截任何类型轻提示
     */
    public static BlockHintStrategy none() {
        return new BlockHintStrategy(null);
    }

    /**
     * 网络异常将不进行轻提示
     */
    public static BlockHintStrategy network() {
        return new BlockHintStrategy(new int[]{1});
    }

    /**
     * 业务异常将不进行轻提示
     */
    public static BlockHintStrategy business() {
        return new BlockHintStrategy(new int[]{3});
    }

    /**
     * 系统异常将不进行轻提示
     */
    public static BlockHintStrategy system() {
        return new BlockHintStrategy(new int[]{4});
    }

    /**
     * 客户端异常将不进行轻提示
     */
    public static BlockHintStrategy client() {
        return new BlockHintStrategy(new int[]{5});
    }

    /**
     * 自定义拦截策略
     */
    public static BlockHintStrategy custom(int... blockList) {
        // The varargs array is kept as passed, so custom() with no arguments gives an empty array
        // rather than the null that none() uses.
        return new BlockHintStrategy(blockList);
    }

}
