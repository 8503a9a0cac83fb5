/*
 * Click handler that calls openSearch on the fragment passed in at construction.
 */
package com.dranonia.im.ui.base;

import android.view.View;

/** 点击搜索栏：打开搜索 */
class SearchInputClickListener implements View.OnClickListener {
	final TTBaseFragment fragment;

	SearchInputClickListener(TTBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openSearch();
	}
}
