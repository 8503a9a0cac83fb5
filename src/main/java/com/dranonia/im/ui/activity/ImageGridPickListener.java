/*
 * Forwards each tapped album grid item to the activity's pickImage, which holds the selection
 * logic.
 */
package com.dranonia.im.ui.activity;

import com.dranonia.im.ui.adapter.album.ImageGridAdapter;
import com.dranonia.im.ui.adapter.album.ImageItem;

class ImageGridPickListener implements ImageGridAdapter.OnItemClickListener {
    final ImageGridActivity activity;

    ImageGridPickListener(ImageGridActivity imageGridActivity) {
        this.activity = imageGridActivity;
    }

    @Override
    public void onItemClick(ImageItem imageItem, int position) {
        this.activity.pickImage(imageItem);
    }
}
