/*
 * Small working replacement for the handmark PullToRefresh library (com.handmark.pulltorefresh.library):
 * the labels and image of the refresh indicator.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	void setLoadingDrawable(Drawable drawable);

	void setPullLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);
}
