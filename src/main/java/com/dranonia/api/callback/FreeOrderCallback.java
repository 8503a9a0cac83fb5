/*
 * Turns a response into a FreeOrder object. On result code 0 the body is parsed with the owner's
 * Gson and handed to the wrapped callback; any other code forwards the raw result string and error
 * unchanged.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.home.entity.FreeOrder;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class FreeOrderCallback extends AjaxJsonCallback {
	final OrderApi2 owner;
	private final ResultCallback callback ;

	FreeOrderCallback(OrderApi2 owner,ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onResult(String result, String error, int resultCode,
			int requestCode) {
	// Only code 0 counts as success here; the callback always receives resultCode and requestCode
	// in that order, before error and the payload.
	if (resultCode == 0) {
		FreeOrder orderList = owner.gson.fromJson(result, FreeOrder.class);
		this.callback.onResult(resultCode, requestCode, error, orderList);
	}else{
		this.callback.onResult(resultCode, requestCode, error, result);
	}
	}

}
