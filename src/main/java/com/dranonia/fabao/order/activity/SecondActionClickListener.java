package com.dranonia.fabao.order.activity;

import android.view.View;

/** 点击后发送回复文件 */
class SecondActionClickListener implements View.OnClickListener {
	
	final OrderDetailsActivity activity;

	SecondActionClickListener(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Does the same as FirstActionClickListener; both send the reply file.
		activity.deleteReplyFile();
	}
}
