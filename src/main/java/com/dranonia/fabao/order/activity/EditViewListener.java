/*
 * Listens to a CustomEditView's edit-action and key-down events. Both only write a fixed debug log
 * line.
 */
package com.dranonia.fabao.order.activity;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.ui.widget.CustomEditView;

/** 输入框回调监听器 */
class EditViewListener implements CustomEditView.EditViewListen, CustomEditView.OnKeyDownListener {
	
	final OrderDetailsActivity activity;

	EditViewListener(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEditAction() {
		Logger.debug("yu", "8888");
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		onEditAction();
		// Returning false leaves the key event unhandled, so normal key processing continues.
		return false;
	}
}
