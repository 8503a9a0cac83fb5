/*
 * Parses the order price reply for OrderApi into a PayMonye on result code 0 using the owner's
 * Gson. On any other code the callback gets the raw response string and the error instead.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.order.entity.PayMonye;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class PayMonyeCallback extends AjaxJsonCallback {
	final OrderApi owner;
	private final ResultCallback callback ;

	PayMonyeCallback(OrderApi owner,ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onResult(String result, String error, int resultCode,
			int requestCode) {
	if (resultCode == 0) {
		PayMonye payMonyelist = owner.gson.fromJson(result, PayMonye.class);
		this.callback.onResult(resultCode, requestCode, error, payMonyelist);
	}else{
		this.callback.onResult(resultCode, requestCode, error, result);
	}
	}

}
