package com.dranonia.fabao.order.activity;

import android.view.View;

/** 点击后删除已回复的文件 */
class SecondActionClickListener implements View.OnClickListener {
	
	final OrderDetailsActivity activity;

	SecondActionClickListener(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Does the same as FirstActionClickListener; both delete the reply file.
		activity.deleteReplyFile();
	}
}
