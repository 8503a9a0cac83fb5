/*
 * Links image loading in the static grid adapter to the list's scroll state. Loading resumes when
 * the list comes to rest and pauses during finger drags and flings. onScroll is left empty, so
 * callbacks for each scroll position do nothing.
 */
package com.dranonia.im.ui.activity;

import android.widget.AbsListView;

class ImageGridScrollListener implements AbsListView.OnScrollListener {
    final ImageGridActivity activity;

    ImageGridScrollListener(ImageGridActivity imageGridActivity) {
        this.activity = imageGridActivity;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // image loading pauses while the list is moving
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                ImageGridActivity.imageAdapter.resumeLoading();
                return;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                ImageGridActivity.imageAdapter.pauseLoading();
                return;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ImageGridActivity.imageAdapter.pauseLoading();
                return;
            // Any other state value leaves loading as it is.
            default:
                return;
        }
    }
}
