/*
 * Handles the grid's send button. With a non-empty selection, it copies the selected items into a
 * list in the iteration order of the selection map's keys. It then either returns them to the
 * caller in the result intent or posts them on EventBus as an ImageSelectedEvent, and finishes the
 * activity in both cases. With no selection it only shows a toast.
 */
package com.dranonia.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.imservice.event.ImageSelectedEvent;
import com.dranonia.im.ui.adapter.album.ImageItem;
import com.dranonia.mfc.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

class ImageGridSendClickListener implements View.OnClickListener {
    final ImageGridActivity activity;

    ImageGridSendClickListener(ImageGridActivity imageGridActivity) {
        this.activity = imageGridActivity;
    }

    @Override
    public void onClick(View view) {
        Logger.info("pic#click send image btn");
        if (ImageGridActivity.imageAdapter.getSelectedImages().size() > 0) {
            List<ImageItem> itemList = new ArrayList<>();
            for (Integer i : ImageGridActivity.imageAdapter.getSelectedImages().keySet()) {
                itemList.add(ImageGridActivity.imageAdapter.getSelectedImages().get(i));
            }
            // The activity's own launch intent is reused as the result, so its extras go back to
            // the caller as well.
            Intent intent = this.activity.getIntent();
            // A missing where_start_from extra defaults to 99, which leads to the event path.
            this.activity.pendingCount = this.activity.getIntent().getIntExtra("where_start_from", 99);
            // started from 110: the chosen items go back in the result intent
            if (this.activity.pendingCount == 110) {
                intent.putParcelableArrayListExtra("itemList", (ArrayList) itemList);
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
                return;
            }
            // The selected count is reset to 0 before the event is posted, and this path returns
            // RESULT_OK with no data intent.
            this.activity.setSelectedCount(0);
            EventBus.getDefault().post(new ImageSelectedEvent(itemList));
            this.activity.setResult(Activity.RESULT_OK, null);
            this.activity.finish();
            return;
        }
        ToastUtil.showReusableToast(this.activity, this.activity.getResources().getString(R.string.need_choose_images));
    }
}
