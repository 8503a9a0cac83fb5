/*
 * Deserializes a payment-status reply into an OrderPayNum with the owning OrderApi2's Gson.
 * Non-zero codes forward the raw string. The request is made by getOrderPaid.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.order.entity.OrderPayNum;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class OrderPaidCallback extends AjaxJsonCallback {
	final OrderApi2 owner;
	private final ResultCallback callback;

	OrderPaidCallback(final OrderApi2 communicationBizImpl,
			final ResultCallback callback) {
		this.owner = communicationBizImpl;
		this.callback = callback;
	}

	@Override
	public void onResult(final String result, final String requestId,
			final int code, final int statusCode) {
		if (code == 0) {
			// A body that does not match OrderPayNum's shape makes Gson throw here, before the
			// caller's callback is reached.
			final OrderPayNum payNum = this.owner.gson.fromJson(result,
					OrderPayNum.class);
			this.callback.onResult(code, statusCode, requestId, payNum);
		} else {
			this.callback.onResult(code, statusCode, requestId, result);
		}
	}
}
