/*
 * Handles taps on the image grid, whose items are pictures plus the add_img and del_img tiles.
 * Adding opens a picker capped at six pictures, and del_img toggles delete mode. A picture is
 * removed in delete mode or previewed otherwise.
 */
package com.dranonia.fabao.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.ui.activity.ImageGridActivity;
import com.dranonia.im.ui.adapter.album.ImageItem;
import com.dranonia.mfc.R;

import java.util.ArrayList;

class LegalAdviceImageItemClickListener implements
		AdapterView.OnItemClickListener {

	LegalAdviceImageItemClickListener(LegalAdviceActivity act) {
		this.activity = act;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (this.activity.imageItems.get(position).getImageId().equals("add_img")) {
			if (this.activity.selectedImageCount >= 6) {
				ToastUtil
						.showReusableToast(
								this.activity,
								this.activity
										.getString(R.string.fabao_order_img_max));
				return;
			}
			Intent intent = new Intent(this.activity, ImageGridActivity.class);
			intent.putExtra("where_start_from", 110);
			// MAXIMG is the room left, so four selected pictures allow two more; request code 113
			// tags the picker result.
			intent.putExtra("MAXIMG", 6 - this.activity.selectedImageCount);
			this.activity.startActivityForResult(intent, 113);
			return;
		} else {
			if (this.activity.imageItems.get(position).getImageId()
					.equals("del_img")) {
				// isUploading serves as the delete-mode flag here, and every item's selected state
				// is set to match the new mode.
				if (this.activity.isUploading) {
					for (int i = 0; i < this.activity.imageItems.size(); i++) {
						this.activity.isUploading = false;
						this.activity.imageItems.get(i)
								.setSelected(false);
					}
				} else {
					for (int i = 0; i < this.activity.imageItems.size(); i++) {
						this.activity.isUploading = true;
						this.activity.imageItems.get(i)
								.setSelected(true);
					}
				}
				this.activity.imageAdapter.notifyDataSetInvalidated();
				return;
			}
		}

		if (this.activity.isUploading) {
			this.activity.imageItems.remove(position);
			this.activity.selectedImageCount--;
			// Dropping below six restores the add tile if it had been removed, inserting it just
			// before the last grid item. For example, six pictures with one deleted leaves five
			// plus the add tile.
			if (this.activity.selectedImageCount < 6
					&& this.activity.addImageRemoved) {
				this.activity.addImageRemoved = false;
				ImageItem img = new ImageItem();
				img.setImageId("add_img");
				this.activity.imageItems.add(this.activity.imageItems.size() - 1,
						img);
			}
			// Once no pictures remain, the last grid item is removed as well.
			if (this.activity.selectedImageCount <= 0) {
				this.activity.imageItems.remove(this.activity.imageItems.size() - 1);
			}
			this.activity.imageAdapter.notifyDataSetInvalidated();
		} else {
			// Outside delete mode a picture opens the preview pager at that picture.
			Intent preview = new Intent(this.activity, PictureItemActivity.class);
			// The preview gets only the first selectedImageCount items, which relies on pictures
			// coming before the tiles in the list.
			preview.putExtra("images", new ArrayList<ImageItem>(
					this.activity.imageItems.subList(0, this.activity.selectedImageCount)));
			preview.putExtra("position", position);
			this.activity.startActivity(preview);
		}
	}

	final LegalAdviceActivity activity;
}
