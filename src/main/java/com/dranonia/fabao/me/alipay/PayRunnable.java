/*
 * Worker body that runs one Alipay SDK payment for the given order string. It posts the result
 * string to the manager's handler as a what 1 message, which PayResultHandler parses on the
 * handler's thread.
 */
package com.dranonia.fabao.me.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
	final AliPayManager owner;
	private final String response;

	PayRunnable(AliPayManager owner, String response) {
		super();
		this.owner = owner;
		this.response = response;
	}

	@Override
	public void run() {
		String orderInfo = response;
		PayTask aliPay = new PayTask(owner.activity);
		// PayTask.pay blocks until the payment flow returns, which is why this runs on its own
		// thread.
		String result = aliPay.pay(orderInfo);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		owner.handler.sendMessage(msg);
	}
}
