/*
 * Reports a successful response through an Android Handler rather than as a payload. On code 0 it
 * posts a Message with what 12 and the body under the "result" bundle key, then notifies the
 * callback with a null payload; failures forward the raw string.
 */
package com.dranonia.api.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class HandlerCallback extends AjaxJsonCallback {
	final OrderApi2 owner;
	private final ResultCallback callback ;
	private final Handler handler ;

	HandlerCallback(OrderApi2 owner,
			Handler handler,ResultCallback callback) {
		this.owner = owner;
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public void onResult(String result, String error, int resultCode,
			int requestCode) {
		if (resultCode == 0) {
			Message msg = new Message();
			msg.what = 12;
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			msg.setData(bundle);
			// sendMessage only queues the message, so the callback below runs before the handler
			// reads the result; a consumer must take the body from the message, since the payload
			// it gets is null.
			handler.sendMessage(msg);
			this.callback.onResult(resultCode, requestCode, error, (Object)null);
		} else {// 失败
			this.callback.onResult(resultCode, requestCode, error, result);
		}
	}

}
