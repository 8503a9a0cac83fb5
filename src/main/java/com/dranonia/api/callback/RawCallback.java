/*
 * Forwards the response body string unparsed, on success and failure alike, keeping resultCode,
 * requestCode and error unchanged.
 */
package com.dranonia.api.callback;

import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class RawCallback extends AjaxJsonCallback {
	final OrderApi2 owner;
	private final ResultCallback callback ;

	RawCallback(OrderApi2 owner,
			ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onResult(String result, String error, int resultCode,
			int requestCode) {
		if (resultCode == 0) {
			// The (Object) cast binds this call to an onResult overload taking an Object payload
			// if one exists, while the failure branch passes a String.
			this.callback.onResult(resultCode, requestCode, error, (Object)result);
		} else {// 失败
			this.callback.onResult(resultCode, requestCode, error, result);
		}
	}

}
