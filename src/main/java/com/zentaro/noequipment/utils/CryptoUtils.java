package com.zentaro.noequipment.utils;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the crash report with AES (16-character key, ECB, PKCS5 padding) and encodes the
 * cipher text for a form body: Base64, then URL-encoded.
 */
public class CryptoUtils {

    /** The plain text's UTF-8 bytes encrypted with the key; null on failure. */
    public static byte[] encrypt(String key, String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return cipher.doFinal(plain.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encode(byte[] bytes) {
        try {
            return URLEncoder.encode(Base64.encodeToString(bytes, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
