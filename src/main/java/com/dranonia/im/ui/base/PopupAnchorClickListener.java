/*
 * Shows the fragment's action popup at its anchor view; both fields are read when the click
 * happens, so they must be set by then.
 */
package com.dranonia.im.ui.base;

import android.view.View;

class PopupAnchorClickListener implements View.OnClickListener {
	final TTBaseFragment fragment;

	PopupAnchorClickListener(TTBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.popupWindow.showAt(fragment.popupAnchor);
	}
}
