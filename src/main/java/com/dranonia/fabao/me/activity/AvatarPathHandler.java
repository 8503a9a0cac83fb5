/*
 * Handles the result of a certificate thumbnail download: a message with what 10 carries the local
 * file path under "imgPath".
 */
package com.dranonia.fabao.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dranonia.fabao.me.wallet.MeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

class AvatarPathHandler extends Handler
{
    final MeLawyerAnthenticateActivity activity;

    AvatarPathHandler(MeLawyerAnthenticateActivity me)
    {
        activity = me;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Messages with any other what value are ignored.
        if (msg.what == 10)
        {
            // 下载到本地的图片路径
            activity.avatarPath = msg.getData().getString("imgPath");
            // avatarPath is later used by AuthImageClickListener as the placeholder preview.
            ImageLoader.getInstance().displayImage("file:///" + activity.avatarPath, activity.avatarView,
                    MeUtils.fadeOptions());
        }
    }
}
