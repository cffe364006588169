/*
 * Lazily created singleton that Base64-decodes text and decrypts it with a fixed key and IV,
 * returning the input when decryption fails.
 */
package com.zennetro.chembeango.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5Padding，密文为Base64
 */
public class AESOperator {
    private static final String sKey = "YOUR_AES_KEY_16B";
    private static final String ivParameter = "YOUR_AES_IV_16BY";
    private static AESOperator instance;

    /**
     * Synchronized, so two threads calling it first at the same time still get one instance.
     */
    public static synchronized AESOperator getInstance() {
        if (instance == null) {
            instance = new AESOperator();
        }
        return instance;
    }

    /**
     * 解密；内容不是本密钥的密文时原样返回
     */
    public String decrypt(String sSrc) {
        if (sSrc == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sKey.getBytes("ASCII"), "AES"),
                    new IvParameterSpec(ivParameter.getBytes("ASCII")));
            // Bad Base64, wrong padding or a key that does not match all throw and end in the
            // catch below.
            return new String(cipher.doFinal(Base64.decode(sSrc, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            // Any failure returns the input unchanged, so the result alone does not show whether
            // decryption worked.
            return sSrc;
        }
    }
}
