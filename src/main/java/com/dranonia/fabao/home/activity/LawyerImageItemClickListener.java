/*
 * Drives the LawyerAttendanceActivity image grid. imageItems holds the picked photos plus marker
 * items with the ids "add_img" and "del_img", imageCount tracks the photos, imagesDirty is the
 * delete mode, and imageRemoved records that the add marker was taken out. After each change, the
 * adapter is invalidated so the grid redraws from the list.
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
 * 加号打开相册选择图片，删除按钮切换删除模式，删除模式下点击图片将其移除
 */
class LawyerImageItemClickListener implements AdapterView.OnItemClickListener {
    LawyerImageItemClickListener(LawyerAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.imageItems.get(position).getImageId().equals("add_img")) {
            // At six photos the picker is refused. Otherwise MAXIMG is the remaining room (for
            // example, 4 photos allow 2 more), and the picker answers with request code 113.
            if (activity.imageCount >= 6) {
                ToastUtil.showReusableToast(activity, activity.getString(R.string.fabao_order_img_max));
            } else {
                Intent intent = new Intent(activity, ImageGridActivity.class);
                intent.putExtra("where_start_from", 110);
                intent.putExtra("MAXIMG", 6 - activity.imageCount);
                activity.startActivityForResult(intent, 113);
            }
        } else if (activity.imageItems.get(position).getImageId().equals("del_img")) {
            // Toggles delete mode and sets every item's selected flag to match it.
            if (activity.imagesDirty) {
                for (int i = 0; i < activity.imageItems.size(); i++) {
                    activity.imagesDirty = false;
                    activity.imageItems.get(i).setSelected(false);
                }
            } else {
                for (int i = 0; i < activity.imageItems.size(); i++) {
                    activity.imagesDirty = true;
                    activity.imageItems.get(i).setSelected(true);
                }
            }
            activity.adapter.notifyDataSetInvalidated();
        } else if (activity.imagesDirty) {
            activity.imageItems.remove(position);

            activity.imageCount -= 1;
            // Dropping below six brings the add marker back, placed before the last entry.
            if (activity.imageCount < 6 && activity.imageRemoved) {
                activity.imageRemoved = false;
                ImageItem image = new ImageItem();
                image.setImageId("add_img");
                activity.imageItems.add(activity.imageItems.size() - 1, image);
            }

            // When no photos remain, the final entry is removed too.
            if (activity.imageCount <= 0) {
                activity.imageItems.remove(activity.imageItems.size() - 1);
            }

            activity.adapter.notifyDataSetInvalidated();
        }
    }

    private final LawyerAttendanceActivity activity;
}
