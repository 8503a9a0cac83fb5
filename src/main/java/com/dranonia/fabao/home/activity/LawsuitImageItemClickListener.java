/*
 * Handles taps on the LawsuitActivity image grid, where images holds the picked photos plus marker
 * items with the ids "add_img" and "del_img". Tapping the add marker opens the picker, and tapping
 * the delete marker toggles a delete mode kept in imageFlag. In that mode, tapping a photo removes
 * it. selectedImageCount and removeAddFlag are shared with the activity and must stay in step with
 * the list.
 */
package com.dranonia.fabao.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.ui.activity.ImageGridActivity;
import com.dranonia.im.ui.adapter.album.ImageItem;
import com.dranonia.mfc.R;

/**
 * Description: 点击了item的时候调用<br/>
 * 1.点击了加号，打开相册选择图片<br/>
 * 2.点击了删除按钮，切换删除模式<br/>
 * 3.删除模式下点击图片，移除该图片<br/>
 */
class LawsuitImageItemClickListener implements AdapterView.OnItemClickListener {
    LawsuitImageItemClickListener(LawsuitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.images.get(position).getImageId().equals("add_img")) {
            // Six is the cap, and MAXIMG passes only the remaining room; for example, 2 picked
            // gives 4. The picker's answer comes back to the activity under request code 113.
            if (activity.selectedImageCount >= 6) {
                ToastUtil.showReusableToast(activity, activity.getString(R.string.fabao_order_img_max));
            } else {
                Intent intent = new Intent(activity, ImageGridActivity.class);
                intent.putExtra("where_start_from", 110);
                intent.putExtra("MAXIMG", 6 - activity.selectedImageCount);
                activity.startActivityForResult(intent, 113);
            }
        } else if (activity.images.get(position).getImageId().equals("del_img")) {
            // Every item's selected flag follows the new mode, so the adapter draws all items in
            // the same state.
            if (activity.imageFlag) {
                for (int i = 0; i < activity.images.size(); i++) {
                    activity.imageFlag = false;
                    activity.images.get(i).setSelected(false);
                }
            } else {
                for (int i = 0; i < activity.images.size(); i++) {
                    activity.imageFlag = true;
                    activity.images.get(i).setSelected(true);
                }
            }
            activity.imageAdapter.notifyDataSetInvalidated();
        } else if (activity.imageFlag) {
            activity.images.remove(position);

            activity.selectedImageCount -= 1;
            // removeAddFlag records that the add marker was taken out. Once the count is below
            // six, a new marker is inserted just before the last entry.
            if (activity.selectedImageCount < 6 && activity.removeAddFlag) {
                activity.removeAddFlag = false;
                ImageItem image = new ImageItem();
                image.setImageId("add_img");
                activity.images.add(activity.images.size() - 1, image);
            }

            // Removing the last photo also drops the final list entry.
            if (activity.selectedImageCount <= 0) {
                activity.images.remove(activity.images.size() - 1);
            }

            activity.imageAdapter.notifyDataSetInvalidated();
        }
    }

    private final LawsuitActivity activity;
}
