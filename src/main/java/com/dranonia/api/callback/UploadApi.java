/*
 * An OrderApi2 built from a Context that adds nothing of its own.
 */
package com.dranonia.api.callback;

import android.content.Context;

/**
 * 文件上传接口 (OrderApi2.uploadImage).
 */
public class UploadApi extends OrderApi2 {

	public UploadApi(Context context) {
		super(context);
	}
}
