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

		// Flag 0 is Base64.DEFAULT, so output has line breaks and a trailing newline.
		String encodeResult = Base64.encodeToString(binaryData, 0);

		return encodeResult;
	}

	public byte[] decode(String base64Data) {

		byte[] decodeResult = Base64.decode(base64Data, 0);

		return decodeResult;
	}
}
