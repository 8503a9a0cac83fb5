/*
 * Extracts the order number from a successful save-order reply and passes it to the caller as a
 * string. Malformed JSON is logged, and the full response text is sent instead.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SaveOrderCallback extends AjaxJsonCallback {
	final OrderApi2 owner;
	private final ResultCallback callback;

	SaveOrderCallback(final OrderApi2 publicBizImpl,
			final ResultCallback callback) {
		this.owner = publicBizImpl;
		this.callback = callback;
	}

	@Override
	public void onResult(final String result, final String requestId,
			final int code, final int statusCode) {
		if (code == 0) {

			// falls back to the raw result when no order number can be read
			String str = result;

			try {
				final JSONObject obj = new JSONObject(result);

				obj.isNull("orderId");
				// For example, {"orderSn":"A12"} yields "A12". A reply with no orderSn, or with
				// orderSn set to null, yields the whole JSON text.
				if (!obj.isNull("orderSn")) {
					str = obj.getString("orderSn");
				}

			} catch (final JSONException e) {
				// The exception is caught so the caller still receives a result. The payload then
				// stays the raw response.
				Logger.error("PublicBizImpl", "解析异常" + result);
			}

			this.callback.onResult(code, statusCode, requestId, (Object) str);
		} else {
			this.callback.onResult(code, statusCode, requestId, result);
		}

	}

}
