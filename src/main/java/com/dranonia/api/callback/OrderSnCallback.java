/*
 * Wraps a callback so that an OrderApi2 reply with code 0 arrives as an OrderSn parsed by the
 * owner's Gson. Any non-zero code forwards the raw body string with the error text.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.home.entity.OrderSn;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class OrderSnCallback extends AjaxJsonCallback {
	final OrderApi2 owner;
	private final ResultCallback callback ;

	OrderSnCallback(OrderApi2 owner,ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onResult(String result, String error, int resultCode,
			int requestCode) {
	if (resultCode == 0) {
		OrderSn orderSn = owner.gson.fromJson(result, OrderSn.class);
		this.callback.onResult(resultCode, requestCode, error, orderSn);
	}else{
		this.callback.onResult(resultCode, requestCode, error, result);
	}
	}

}
