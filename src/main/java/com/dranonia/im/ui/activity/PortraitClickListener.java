/*
 * On click, closes the portrait screen by building a PortraitCloseListener around this listener
 * and calling its onClose.
 */
package com.dranonia.im.ui.activity;

import android.view.View;

/** 点击大图：经 PortraitCloseListener 关闭 DetailPortraitActivity */
class PortraitClickListener implements View.OnClickListener {
	final DetailPortraitActivity activity;

	PortraitClickListener(DetailPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new PortraitCloseListener(this).onClose();
	}
}
