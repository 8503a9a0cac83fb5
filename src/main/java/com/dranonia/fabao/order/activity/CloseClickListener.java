/*
 * Click handler that closes the order details screen. It clears the activity's isActive flag, so
 * ImageLoadHandler stops drawing loaded images, then resets AppConfig.debug and finishes the
 * activity.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

import com.dranonia.config.AppConfig;

/** 返回事件监听  */
class CloseClickListener implements View.OnClickListener {
	
	final OrderDetailsActivity activity;

	CloseClickListener(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//返回执行
		activity.isActive = false;
		AppConfig.debug = false;
		activity.finish();
	}
}
