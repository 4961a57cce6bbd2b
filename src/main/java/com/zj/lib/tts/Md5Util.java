/*
 * Hashes a string's bytes, in the platform default charset, with MD5 and renders the 16-byte
 * digest as 32 lowercase hex digits; it returns an empty string if MD5 is unavailable.
 */
package com.zj.lib.tts;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	public static String md5(String data) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(data.getBytes(), 0, data.getBytes().length);
			return toHex(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns a hex string of the given byte array.
	 */
	public static String toHex(byte[] buf) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHexByte(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHexByte(StringBuffer result, byte b) {
		String H = "0123456789abcdef";
		// Writes the high nibble first; masking with 0x0f handles negative bytes, so -1 (0xff)
		// gives ff.
		result.append(H.charAt((b>>4)&0x0f)).append(H.charAt(b&0x0f));
	}
}
