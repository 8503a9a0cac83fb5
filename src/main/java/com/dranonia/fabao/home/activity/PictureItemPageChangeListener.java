package com.dranonia.fabao.home.activity;

import android.support.v4.view.ViewPager;

class PictureItemPageChangeListener implements
		ViewPager.OnPageChangeListener {

	PictureItemPageChangeListener(PictureItemActivity act) {
		this.activity = act;
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int arg0) {
		// Pages start at zero but the display starts at one, so page 0 shows as 1.
		this.activity.indexText.setText(this.activity.getIndexText(arg0 + 1));
	}

	final PictureItemActivity activity;
}
