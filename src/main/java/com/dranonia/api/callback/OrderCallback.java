/*
 * Narrows ResultCallback's four-argument results to the data alone on success and the message
 * alone on failure. Subclasses can override just onSuccess(T) or onFailure(String).
 */
package com.dranonia.api.callback;

import android.content.Context;
import android.text.TextUtils;

import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

/**
 * 只关心结果数据的回调: 成功给 onSuccess(data), 失败默认提示错误信息.
 */
public class OrderCallback<T> extends ResultCallback<T> {

	public OrderCallback(Context context) {
		super(context);
	}

	@Override
	public void onSuccess(int status, int errCode, String message, T data) {
		onSuccess(data);
	}

	@Override
	public void onFailure(int status, int errCode, String message, String error) {
		onFailure(message);
	}

	public void onSuccess(T data) {
	}

	public void onFailure(String message) {
		// Shows a toast only when a context exists and the message is non-empty; overriding
		// onFailure(String) replaces the toast.
		if (context != null && !TextUtils.isEmpty(message)) {
			ToastUtil.showReusableToast(context, message);
		}
	}
}
