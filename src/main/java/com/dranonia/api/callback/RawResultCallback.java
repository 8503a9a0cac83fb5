/*
 * Passes the raw response text through without parsing, so the caller must decode it; the code,
 * request code and error are handed on as received.
 */
package com.dranonia.api.callback;

import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class RawResultCallback extends AjaxJsonCallback {
	final OrderApi2 owner;
	private final ResultCallback callback ;

	RawResultCallback(OrderApi2 owner,
			ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onResult(String result, String error, int resultCode,
			int requestCode) {
		if (resultCode == 0) {
			// Casting to Object fixes the overload at compile time, so a success and a failure
			// with the same text can reach different onResult overloads.
			this.callback.onResult(resultCode, requestCode, error, (Object)result);
		} else {
			this.callback.onResult(resultCode, requestCode, error, result);
		}
	}

}
