/*
 * Passes the position reported by an image's check event straight to the activity's
 * setSelectedCount.
 */
package com.dranonia.im.ui.activity;

import com.dranonia.im.ui.adapter.album.ImageGridAdapter;

class ImageGridCheckListener implements ImageGridAdapter.OnImageCheckListener {
    final ImageGridActivity activity;

    ImageGridCheckListener(ImageGridActivity imageGridActivity) {
        this.activity = imageGridActivity;
    }

    @Override
    public void onImageChecked(int position) {
        this.activity.setSelectedCount(position);
    }
}
