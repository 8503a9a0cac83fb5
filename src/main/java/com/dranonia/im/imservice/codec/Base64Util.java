/*
 * Shared wrapper around Android's Base64 in DEFAULT mode for encoding and decoding byte arrays.
 */
package com.dranonia.im.imservice.codec;

import android.util.Base64;

public class Base64Util {

	private static Base64Util instance = new Base64Util();

	public static Base64Util getInstance() {
		synchronized (Base64Util.class) {
			return instance;
		}
	}

	public String encode(byte[] binaryData) {

		// Base64.DEFAULT output has line breaks and a trailing newline.
		return Base64.encodeToString(binaryData, Base64.DEFAULT);
	}

	/**
	 * Android's decoder throws IllegalArgumentException when the input has bad padding.
	 */
	public byte[] decode(String base64Data) {

		return Base64.decode(base64Data, Base64.DEFAULT);
	}
}
