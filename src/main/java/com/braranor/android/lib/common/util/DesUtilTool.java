/*
 * Writes string values to the MMKV store from MMKVWrapper.getMulti() after encrypting them with
 * DesUtil, and reads them back decrypted, with getKey supplying the key for both directions.
 */
package com.braranor.android.lib.common.util;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;

/**
 * AES加密解密相关方法
 */
public class DesUtilTool {

    /* 密钥工具，仅工具类内部使用
     */
    private static String getKey(){
        // saveEncrypted and loadDecrypted both take their key from here, so changing it leaves
        // earlier stored values undecryptable.
        String result = null;
        try {
            result = "".trim();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 加密之后写入
     */
    public static void  saveEncrypted(String key,String value){
        String encrypted = "";
        try {
            encrypted = DesUtil.aesEncrypt(value, getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If encryption threw, the empty string set above is still written and replaces any
        // earlier value under this key.
        MMKVWrapper.getMulti().putString(key,encrypted);
    }

    /**
     * 读取后解密处理的key
     */
    public static String loadDecrypted(String key){
        String encrypted = MMKVWrapper.getMulti().getString(key);
        String decrypted = "";
        try {
            decrypted = DesUtil.aesDecrypt(encrypted, getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any decryption exception leaves the empty string, so callers cannot tell a failure from
        // a stored empty value.
        return decrypted;
    }
}
