/*
 * Turns a case-type count reply into an OrderNum for the caller. On result code 0 the text is
 * parsed with the owner's shared Gson. On any other code the raw reply text goes to the callback
 * with the error.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.order.entity.OrderNum;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class CaseTypeCountCallback extends AjaxJsonCallback {
	final OrderApi owner;
	private final ResultCallback callback;

	CaseTypeCountCallback(OrderApi owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(String result, String error, int resultCode,
			int requestCode) {
		if (resultCode == 0) {
			OrderNum orderNum = owner.gson.fromJson(result, OrderNum.class);
			this.callback.onResult(resultCode, requestCode, error, orderNum);
		} else {
			this.callback.onResult(resultCode, requestCode, error, result);
		}
	}
}
