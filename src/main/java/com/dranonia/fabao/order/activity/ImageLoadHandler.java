/*
 * Message handler for the details screen. what 11 scrolls the progress strip one step right, and
 * what 10 shows a local image file in the imageViews slot given by the message's "img" index.
 */
package com.dranonia.fabao.order.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** 进度条滚动和图片加载处理 */
class ImageLoadHandler extends Handler {
	
	final OrderDetailsActivity activity;

	ImageLoadHandler(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 11) {
			activity.progressScroll.arrowScroll(View.FOCUS_RIGHT);
		} else {
			// Image messages are ignored once isActive is false, so late messages do not touch
			// views after CloseClickListener has run.
			if (activity.isActive && msg.what == 10) {
				String imgPath = msg.getData().getString("imgPath");
				int img = msg.getData().getInt("img");
				// Background and image are both cleared before the new image loads. The "img"
				// index must be a valid position in imageViews, or the array access throws.
				activity.imageViews[img].setBackgroundResource(0);
				activity.imageViews[img].setImageResource(0);
				activity.imageLoader.displayImage("file:///" + imgPath, activity.imageViews[img],
						activity.imageOptions);
			}
		}
	}
}
