/*
 * Request callback that keeps OrderCallback's success and failure handling unchanged and takes
 * only a Context.
 */
package com.dranonia.api.callback;

import android.content.Context;

/**
 * 接口请求回调 (OrderCallback).
 */
public class APIRequestListener<T> extends OrderCallback<T> {

	public APIRequestListener(Context context) {
		super(context);
	}
}
