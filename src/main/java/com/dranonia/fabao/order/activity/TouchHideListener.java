/*
 * Touch handler that, on a finger-down, hides the voice input panel, marks speech input inactive
 * and schedules ScrollToBottomTask on the activity's handler 200 ms later.
 */
package com.dranonia.fabao.order.activity;

import android.view.MotionEvent;
import android.view.View;

/** 触摸取消语音回复 */
class TouchHideListener implements View.OnTouchListener {
	
	final OrderDetailsActivity activity;

	TouchHideListener(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.voiceButtonLayout.setVisibility(View.GONE);
			activity.speechInputActive = false;
			//延时0.2秒后滚动到底部
			activity.handler.postDelayed(new ScrollToBottomTask(this), 200);
		}
		// Returning false lets the touched view keep handling the event as usual.
		return false;
	}
}
