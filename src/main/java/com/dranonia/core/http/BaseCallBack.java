/*
 * An OrderCallback subclass in the core http package, with the same behaviour and Context-only
 * construction.
 */
package com.dranonia.core.http;

import android.content.Context;

import com.dranonia.api.callback.OrderCallback;

/**
 * 接口请求回调 (OrderCallback).
 */
public class BaseCallBack<T> extends OrderCallback<T> {

	public BaseCallBack(Context context) {
		super(context);
	}
}
