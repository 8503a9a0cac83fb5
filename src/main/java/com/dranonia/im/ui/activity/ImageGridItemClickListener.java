/*
 * Passes the clicked image's position from the grid adapter to the activity's addSelectedSize.
 */
package com.dranonia.im.ui.activity;

import com.dranonia.im.ui.adapter.album.ImageGridAdapter;

class ImageGridItemClickListener implements ImageGridAdapter.OnImageClickListener {
    final ImageGridActivity activity;

    ImageGridItemClickListener(ImageGridActivity imageGridActivity) {
        this.activity = imageGridActivity;
    }

    @Override
    public void onImageClicked(int position) {
        this.activity.addSelectedSize(position);
    }
}
