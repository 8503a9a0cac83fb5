/*
 * Replaces the loading drawable of a PullToRefreshListView indicator with
 * pull_to_refresh_indicator. The Context given at construction supplies both the resources and the
 * display metrics.
 */
package com.dranonia.fabao.me.support;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullRefreshStyler {

	private Context context;

	public PullRefreshStyler(Context context) {
		this.context = context;
	}

	/**
	 * 修饰刷新列表顶部指示标
	 */
	public void styleRefreshIndicator(PullToRefreshListView listView) {
		Drawable indicatorDrawable = context.getResources().getDrawable(R.drawable.pull_to_refresh_indicator);
		int indicatorDefaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29, context
				.getResources().getDisplayMetrics());
		// 29dp becomes pixels for the current density, so at density 2.0 this is 58 and the bounds
		// are (0, 58, 0, 58).
		indicatorDrawable.setBounds(new Rect(0, indicatorDefaultHeight, 0,
				indicatorDefaultHeight));
		listView.getLoadingLayoutProxy().setLoadingDrawable(indicatorDrawable);
	}
}
