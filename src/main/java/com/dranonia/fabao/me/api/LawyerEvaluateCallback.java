package com.dranonia.fabao.me.api;

import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

/**
 * Passes the evaluation list reply on as text. The Object cast lets success and failure bind to
 * different onResult overloads.
 */
class LawyerEvaluateCallback extends AjaxJsonCallback {
	final LawyerUserApi owner;
	private final ResultCallback callback;

	LawyerEvaluateCallback(LawyerUserApi owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(String result, String exception, int responseCode, int subResponseCode) {
		if (0 == responseCode) {
			callback.onResult(responseCode, subResponseCode, exception, (Object) result);
		} else {
			callback.onResult(responseCode, subResponseCode, exception, result);
		}
	}
}
