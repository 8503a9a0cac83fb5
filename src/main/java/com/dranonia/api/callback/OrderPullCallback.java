/*
 * Converts a successful reply into an OrderPull using the owner's gson and gives the caller the
 * parsed object. A failing reply reaches the caller with its raw text.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.order.entity.OrderPull;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class OrderPullCallback extends AjaxJsonCallback {
	final OrderApi owner;
	private final ResultCallback callback;

	OrderPullCallback(final OrderApi orderApi, final ResultCallback callback) {
		owner = orderApi;
		this.callback = callback;
	}

	@Override
	public void onResult(final String result, final String requestId,
			final int code, final int statusCode) {

		// Only a success is parsed; a failure hands on the raw string.
		if (code == 0) {
			// Parsing uses the owning OrderApi's gson field, so this callback has to be
			// constructed with a non-null owner.
			final OrderPull orderPull = this.owner.gson.fromJson(result, OrderPull.class);
			this.callback.onResult(code, statusCode, requestId, orderPull);
		} else {
			this.callback.onResult(code, statusCode, requestId, result);
		}
	}
}
