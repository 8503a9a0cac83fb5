/*
 * Worker body that pays with the server-issued payment string, read from the manager when the
 * thread runs. It posts the SDK result to the manager's handler as a what 1 message.
 */
package com.dranonia.fabao.me.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PhonePayRunnable implements Runnable {
	final PhonePayManager owner;

	PhonePayRunnable(PhonePayManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		String orderInfo = owner.aliPayResponse;
		PayTask aliPay = new PayTask(owner.activity);
		// A blocking SDK call, which is why this runs off the caller's thread.
		String result = aliPay.pay(orderInfo);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		owner.handler.sendMessage(msg);
	}
}
