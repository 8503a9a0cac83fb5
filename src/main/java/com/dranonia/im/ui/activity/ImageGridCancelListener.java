/*
 * Cancels image picking: it clears the shared adapter's selection by passing null, then finishes
 * the grid activity without setting a result.
 */
package com.dranonia.im.ui.activity;

import android.view.View;

class ImageGridCancelListener implements View.OnClickListener {
    final ImageGridActivity activity;

    ImageGridCancelListener(ImageGridActivity imageGridActivity) {
        this.activity = imageGridActivity;
    }

    @Override
    public void onClick(View view) {
        ImageGridActivity.imageAdapter.setSelectedMap(null);
        this.activity.finish();
    }
}
