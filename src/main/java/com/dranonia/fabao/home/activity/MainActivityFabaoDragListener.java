/*
 * Registers with a DragLayout but ignores its open, drag and close callbacks, so dragging triggers
 * nothing in the main activity.
 */
package com.dranonia.fabao.home.activity;

import com.bluemor.reddotface.view.DragLayout;

class MainActivityFabaoDragListener implements DragLayout.DragListener {

	MainActivityFabaoDragListener(MainActivity_Fabao act) {
		this.activity = act;
	}

	@Override
	public void onOpen() {
	}

	@Override
	public void onDrag(float fraction) {
	}

	@Override
	public void onClose() {
	}

	final MainActivity_Fabao activity;
}
