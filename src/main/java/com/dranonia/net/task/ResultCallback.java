package com.dranonia.net.task;

import android.content.Context;

/**
 * 接口结果回调. The api callbacks hand a parsed reply to onResult(..., T) and a failed one as text
 * to onResult(..., String) (see FailureCallback). A reply counts as success when the call worked (status 0) and the
 * server's errorCode is 0, or -2 when the reply carries none.
 */
public abstract class ResultCallback<T> implements FailureCallback {
	protected Context context;

	public ResultCallback() {
	}

	public ResultCallback(Context context) {
		this.context = context;
	}

	public void onResult(int status, int errCode, String message, T data) {
		if (status == 0 && (errCode == 0 || errCode == -2)) {
			onSuccess(status, errCode, message, data);
		} else {
			onFailure(status, errCode, message, data == null ? null : String.valueOf(data));
		}
	}

	public void onSuccess(int status, int errCode, String message, T data) {
	}

	public void onFailure(int status, int errCode, String message, String error) {
		onError(status, errCode, message, error);
	}

	public void onError(int status, int errCode, String message, String error) {
	}
}
