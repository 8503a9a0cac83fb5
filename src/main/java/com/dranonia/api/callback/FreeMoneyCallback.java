/*
 * Receives the free-order amount reply requested by OrderApi2.getFreeMoney. On code 0 it
 * deserializes the body into an OrderMoney with the owner's Gson. Other codes pass the raw text
 * on.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.home.entity.OrderMoney;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class FreeMoneyCallback extends AjaxJsonCallback {
	final OrderApi2 owner;
	private final ResultCallback callback;

	FreeMoneyCallback(final OrderApi2 orderBizImpl,
			final ResultCallback callback) {
		this.owner = orderBizImpl;
		this.callback = callback;
	}

	@Override
	public void onResult(final String result, final String requestId,
			final int code, final int statusCode) {
		if (code == 0) {
			// The result is a new OrderMoney built from the reply, not the request object the
			// caller sent.
			final OrderMoney money = this.owner.gson.fromJson(result,
					OrderMoney.class);
			this.callback.onResult(code, statusCode, requestId, money);
		} else {
			this.callback.onResult(code, statusCode, requestId, result);
		}
	}
}
