package com.dranonia.fabao.home.fragment;

import android.os.Message;
import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

	BannerPageChangeListener(FabaoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// The pager counts pages without end; the dots follow the banner it folds onto.
		this.fragment.updateDots(position % this.fragment.bannerCount);
		Message msg = Message.obtain(this.fragment.bannerHandler, 4, position, 0);
		msg.sendToTarget();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// A drag pauses the auto scroll; it goes on once the pager settles.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			this.fragment.stopBanner();
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			this.fragment.bannerHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	final FabaoFragment fragment;
}
