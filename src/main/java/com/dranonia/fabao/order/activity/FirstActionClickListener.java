package com.dranonia.fabao.order.activity;

import android.view.View;

/** 点击后发送回复文件 */
class FirstActionClickListener implements View.OnClickListener {
	
	final OrderDetailsActivity activity;

	FirstActionClickListener(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Does the same as SecondActionClickListener; both send the reply file.
		activity.deleteReplyFile();
	}
}
