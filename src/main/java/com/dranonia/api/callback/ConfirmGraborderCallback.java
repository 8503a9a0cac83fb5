/*
 * Handles the reply to confirming a grabbed order. A successful body is parsed into an
 * OrderDelLaw, and an error body is handed on as text.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.order.entity.OrderDelLaw;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class ConfirmGraborderCallback extends AjaxJsonCallback {

    final OrderApi2 owner;
    private final ResultCallback callback;

    ConfirmGraborderCallback(final OrderApi2 myAccountInfo, final ResultCallback callback) {
        this.owner = myAccountInfo;
        this.callback = callback;
    }

    @Override
    public void onResult(final String result, final String requestId,
                         final int code, final int statusCode) {
        if (code == 0) {
            // This uses the Gson instance stored on OrderApi2, so no new parser is built per
            // reply. If the JSON does not match OrderDelLaw's fields, Gson throws here, and that
            // happens before the caller's callback is reached.
            final OrderDelLaw orderLaw = this.owner.gson.fromJson(result,
                    OrderDelLaw.class);
            this.callback.onResult(code, statusCode, requestId, orderLaw);
        } else {
            this.callback.onResult(code, statusCode, requestId, result);
        }
    }
}
