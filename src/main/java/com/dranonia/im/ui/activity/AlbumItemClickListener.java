/*
 * Refreshes the shared image grid whenever an album list item is clicked; the clicked view,
 * position and id do not affect what happens.
 */
package com.dranonia.im.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final ImageGridActivity activity;

    AlbumItemClickListener(ImageGridActivity imageGridActivity) {
        this.activity = imageGridActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter is reached through a static field of ImageGridActivity, so this redraws
        // whichever grid that field currently holds.
        ImageGridActivity.imageAdapter.notifyDataSetChanged();
    }
}
