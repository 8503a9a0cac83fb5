package com.dranonia.fabao.home.fragment;

import android.view.View;

/**
 * The service tab's banner. Nothing in the app names a page for it, so a tap leaves it as it is.
 */
class RoleBannerClickListener implements View.OnClickListener {

	RoleBannerClickListener(FabaoOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
	}

	final FabaoOrderFragment fragment;
}
