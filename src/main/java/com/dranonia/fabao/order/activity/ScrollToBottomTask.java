/*
 * Runnable that sends message 17 to the activity's handler, which scrolls the reply list to its
 * last item. TouchHideListener schedules it 200 ms after a touch.
 */
package com.dranonia.fabao.order.activity;

import android.os.Message;

/** 滚动底部 */
class ScrollToBottomTask implements Runnable {
	
	final TouchHideListener listener;

	ScrollToBottomTask(TouchHideListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 17;
		listener.activity.handler.sendMessage(msg);
	}
}
