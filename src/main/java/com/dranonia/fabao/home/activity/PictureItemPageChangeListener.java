/*
 * Updates the picture index label whenever a page is selected; scroll callbacks are ignored.
 */
package com.dranonia.fabao.home.activity;

import android.support.v4.view.ViewPager;

class PictureItemPageChangeListener implements
		ViewPager.OnPageChangeListener {

	PictureItemPageChangeListener(PictureItemActivity act) {
		this.activity = act;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		// Pages are zero-based, so the label gets position + 1, and the first page shows index 1.
		this.activity.indexText.setText(this.activity.getIndexText(position + 1));
	}

	final PictureItemActivity activity;
}
