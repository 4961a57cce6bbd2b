/*
 * Computes an MD5 digest of a string and renders its bytes as lowercase hexadecimal, two
 * characters per byte.
 */
package com.obrobex.baseadlib.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    public String md5(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Bytes come from the platform default charset; if MD5 is unavailable the method falls
            // through to return an empty string.
            digest.update(content.getBytes(), 0, content.getBytes().length);
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    public String toHex(byte[] buffer) {
        if (buffer == null)
            return "";
        // Capacity is exactly two characters per byte, so a 16-byte MD5 digest yields 32
        // characters.
        StringBuffer sb = new StringBuffer(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++)
            appendHexByte(sb, buffer[i]);
        return sb.toString();
    }

    private void appendHexByte(StringBuffer sb, byte b) {
        String s = "0123456789abcdef";
        // Masking keeps each nibble in 0 to 15 despite sign extension: for b = -1 (0xff), b >> 4
        // is -1, and & 0x0f gives 15, so the output is "ff".
        sb.append(s.charAt((b >> 4) & 0x0f)).append(s.charAt(b & 0x0f));
    }
}
