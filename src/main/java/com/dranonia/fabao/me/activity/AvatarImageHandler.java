/*
 * Receives the downloaded certificate path under "imgPath" on the handler's thread. It then
 * dismisses the loading dialog if it is showing and displays the file in the preview with a fade.
 */
package com.dranonia.fabao.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dranonia.fabao.me.wallet.MeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

class AvatarImageHandler extends Handler
{
    final MeLawyerAnthenticateActivity activity;

    AvatarImageHandler(MeLawyerAnthenticateActivity me)
    {
        activity = me;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
        {
            activity.loadingDialog.dismiss();
        }
        String filePath = msg.getData().getString("imgPath");
        ImageLoader.getInstance().displayImage("file:///" + filePath, activity.previewImage, MeUtils.fadeOptions());
        // Marks the preview as filled, so a later click in AuthImageClickListener only swaps
        // visibility and does not reload.
        activity.previewLoaded = true;
    }
}
