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
            // AbsListView states: 0 is idle, 1 is touch scrolling, 2 is flinging.
            case 0:
                ImageGridActivity.imageAdapter.resumeLoading();
                return;
            case 1:
                ImageGridActivity.imageAdapter.pauseLoading();
                return;
            case 2:
                ImageGridActivity.imageAdapter.pauseLoading();
                return;
            default:
                return;
        }
    }
}
