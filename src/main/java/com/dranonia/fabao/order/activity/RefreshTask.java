/*
 * Runnable that sends message 16 to the activity's handler. OrderMessageHandler turns that into a
 * reply reload unless the first load is still running.
 */
package com.dranonia.fabao.order.activity;

import android.os.Message;

/** 重新请求数据 */
class RefreshTask implements Runnable {
	
	final OrderDetailsActivity activity;

	RefreshTask(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 16;
		activity.handler.sendMessage(msg);
	}
}
