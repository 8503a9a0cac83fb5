/*
 * Delivers the raw reply of the send-reply call made by OrderApi.saveOrderQueAns without parsing
 * it. Success and failure both hand the body string on.
 */
package com.dranonia.api.callback;

import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class SaveReplyCallback extends AjaxJsonCallback {
	
	final OrderApi owner;
	private final ResultCallback callback ;

	SaveReplyCallback(OrderApi owner,ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onResult(String result, String error, int resultCode,
			int requestCode) {
		if (resultCode == 0) {
			// The Object cast picks the Object-payload overload on success; failure passes the
			// String as is.
			this.callback.onResult(resultCode, requestCode, error, (Object)result);
		}else{
			this.callback.onResult(resultCode, requestCode, error, result);
		}
	}

}
