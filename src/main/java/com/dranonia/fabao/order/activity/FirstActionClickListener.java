package com.dranonia.fabao.order.activity;

import android.view.View;

/** 点击后删除已回复的文件 */
class FirstActionClickListener implements View.OnClickListener {
	
	final OrderDetailsActivity activity;

	FirstActionClickListener(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Does the same as SecondActionClickListener; both delete the reply file.
		activity.deleteReplyFile();
	}
}
