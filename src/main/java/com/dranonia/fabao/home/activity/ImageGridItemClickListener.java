/*
 * Handles taps on the image grid of the document writing screen, where the grid holds picked
 * images plus an "add_img" tile and a "del_img" tile. Tapping add opens the image picker for the
 * remaining slots, and tapping delete toggles delete mode on every item. In delete mode, tapping
 * an image removes it and keeps the add tile and the selected count consistent. The limit is six
 * images.
 */
package com.dranonia.fabao.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.ui.activity.ImageGridActivity;
import com.dranonia.im.ui.adapter.album.ImageItem;
import com.dranonia.mfc.R;

class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
    final DocumentWritingActivity activity;

    ImageGridItemClickListener(DocumentWritingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.imageItems.get(position).getImageId().equals("add_img")) {
            if (activity.selectedImageCount >= 6) {
                ToastUtil.showReusableToast(activity, activity.getString(R.string.fabao_order_img_max));
            }
            else {
                final Intent intent = new Intent(activity, ImageGridActivity.class);
                intent.putExtra("where_start_from", 110);
                // Only the remaining slots may be picked: with 4 images selected, MAXIMG is 2, and
                // the result comes back under request code 113.
                intent.putExtra("MAXIMG", 6 - activity.selectedImageCount);
                activity.startActivityForResult(intent, 113);
            }
        }
        else if (activity.imageItems.get(position).getImageId().equals("del_img")) {
            // Toggle delete mode on every item
            if (activity.imageFlag) {
                for (int i = 0; i < activity.imageItems.size(); ++i) {
                    activity.imageFlag = false;
                    activity.imageItems.get(i).setSelected(activity.imageFlag);
                }
            }
            else {
                for (int j = 0; j < activity.imageItems.size(); ++j) {
                    activity.imageFlag = true;
                    activity.imageItems.get(j).setSelected(activity.imageFlag);
                }
            }
            activity.imageAdapter.notifyDataSetInvalidated();
        }
        else if (activity.imageFlag) {
            activity.imageItems.remove(position);
            --activity.selectedImageCount;
            // If the add tile had been removed (addImgRemoved), it is put back once the count is
            // below six, inserted just before the last entry.
            if (activity.selectedImageCount < 6 && activity.addImgRemoved) {
                activity.addImgRemoved = false;
                final ImageItem addImageTag = new ImageItem();
                addImageTag.setImageId("add_img");
                activity.imageItems.add(activity.imageItems.size() - 1, addImageTag);
            }
            // When the last image is removed, the final entry of the list is removed as well.
            if (activity.selectedImageCount <= 0) {
                activity.imageItems.remove(activity.imageItems.size() - 1);
            }
            activity.imageAdapter.notifyDataSetInvalidated();
        }
    }
}
