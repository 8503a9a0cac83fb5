package com.dranonia.fabao.home.activity;

import com.bluemor.reddotface.view.DragLayout;

/**
 * Every DragLayout callback is empty, so drag events have no effect.
 */
class MainActivityFabaoDragListener implements DragLayout.a {

	MainActivityFabaoDragListener(MainActivity_Fabao act) {
		this.activity = act;
	}

	@Override
	public void a() {
	}

	@Override
	public void a(float fraction) {
	}

	@Override
	public void b() {
	}

	final MainActivity_Fabao activity;
}
