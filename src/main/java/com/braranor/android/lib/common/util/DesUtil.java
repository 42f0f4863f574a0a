/*
 * Encrypts and decrypts strings with AES, turning the key string into 16 key bytes and handing
 * ciphertext through the package's Base64 helper, and also offers two small string helpers.
 * aesEncrypt and aesDecrypt both build the key through toAesKeyBytes and use the same
 * AES/ECB/PKCS5Padding transformation, so a value decrypts only with the key string it was
 * encrypted with.
 */
package com.braranor.android.lib.common.util;

import com.norsabex.android.umelog.UmeLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密相关方法
 */
public class DesUtil {

    /**
     * Copies the first key.length() bytes of the UTF-8 form, then pads with zeros up to 16 bytes;
     * for key "abc" that is 3 bytes followed by 13 zero bytes. Keys over 16 characters return
     * null, and a null key throws NullPointerException from getBytes.
     */
    private static byte[] toAesKeyBytes(String key){
        byte[] sKey,orig = null;
        try {
            orig = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        sKey = new byte[16];
        int keyLength = key.length();
        if( keyLength > 16 ) {
            return null;
        }
        int addZeroLength = 16 - keyLength;
        for( int i=0; i<keyLength; i++ ) {
            sKey[i] = orig[i];
        }
        for( int i=0; i<addZeroLength; i++ ) {
            sKey[i + keyLength] = 0;
        }
        return sKey;
    }

    /* 密钥不能超过16个字符，不足部分补0至128比特
     */
    public static String aesEncrypt(String content, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

        byte[] raw = toAesKeyBytes(key);
        // A key longer than 16 characters yields null here instead of an exception.
        if( raw == null ) {
            return null;
        }
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // PKCS5 padding always gives whole 16-byte blocks: 5 bytes of UTF-8 input encrypt to 16
        // bytes, and exactly 16 bytes encrypt to 32.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        /* 里面放真正要加密的方法，加密的结果是byte[]类型的 */
        byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
        /* 输出加密后的结果 */
        return Base64.encodeToString(encrypted);
    }

    /* 密钥不能超过16个字符，不足部分补0至128比特
     */
    public static String aesDecrypt( String content, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

        byte[] raw = toAesKeyBytes(key);
        if( raw == null ) {
            return null;
        }

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        // Ciphertext made with a different key string usually fails the padding check here and
        // throws BadPaddingException.
        byte[] resultBytes = cipher.doFinal(Base64.decode(content));
        return new String(resultBytes,"UTF8");

    }

    /**
     * 获取一个新的UUID字符串的前31位
     */
    public static String newRandomId(){
        String result = UUID.randomUUID().toString();
        // The canonical UUID text is 36 characters grouped 8-4-4-4-12, so the first 31 keep all
        // four hyphens and drop the last five hex digits.
        result = result.substring(0,31);
        return result;
    }
    public static  String concat(String oldStr ,String newStr){
        String result = oldStr;
        try {
            // Java string concatenation turns a null operand into "null" instead of throwing.
            result = oldStr + newStr;
        } catch (Exception e) {
            UmeLog.logThrowable("DesUtil", e);
        }
        return result;
    }
}
