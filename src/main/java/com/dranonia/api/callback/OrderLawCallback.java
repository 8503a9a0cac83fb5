/*
 * Decodes an OrderApi2 reply into an OrderLaw. Code 0 means the JSON is parsed with the owner's
 * Gson and passed on; otherwise the unparsed string and the error reach the wrapped callback.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.order.entity.OrderLaw;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class OrderLawCallback extends AjaxJsonCallback {
	final OrderApi2 owner;
	private final ResultCallback callback ;

	OrderLawCallback(OrderApi2 owner,
			ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onResult(String result, String error, int resultCode,
			int requestCode) {
	if (resultCode == 0) {
		OrderLaw orderList = owner.gson.fromJson(result, OrderLaw.class);
		this.callback.onResult(resultCode, requestCode, error, orderList);
	}else{
		this.callback.onResult(resultCode, requestCode, error, result);
	}
	}

}
