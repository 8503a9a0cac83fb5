/*
 * Handler that shows a fixed toast on the grid activity for a message whose what is 0; every other
 * message is ignored.
 */
package com.dranonia.im.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.dranonia.fabao.publics.logging.ToastUtil;

class ImageLimitHandler extends Handler {
    final ImageGridActivity activity;

    ImageLimitHandler(ImageGridActivity imageGridActivity) {
        this.activity = imageGridActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtil.showReusableToast(this.activity, "最多选择6张图片");
                return;
            default:
                return;
        }
    }
}
