/*
 * Hashes text with MD5 and writes the 16-byte digest as 32 lowercase hex characters. The String
 * form encodes the text as UTF-8 and passes it to the byte form. Each form returns null if the
 * encoding or the algorithm is missing.
 */
package com.v1.toujiang.pay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string's UTF-8 bytes, as 32 lowercase hex digits.
 */
public final class MD5 {

	private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f'};

	private MD5() {
	}

	public static String getMessageDigest(String text) {
		if (text == null) {
			return null;
		}
		try {
			return getMessageDigest(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String getMessageDigest(byte[] buffer) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] md = digest.digest(buffer);
			char[] str = new char[md.length * 2];
			int k = 0;
			for (byte b : md) {
				// The high nibble comes first: byte 0xA5 gives 'a' then '5'. The mask drops the
				// sign bits that a negative byte carries when it is widened to int before the
				// shift.
				str[k++] = HEX_DIGITS[(b >>> 4) & 0xf];
				str[k++] = HEX_DIGITS[b & 0xf];
			}
			return new String(str);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
