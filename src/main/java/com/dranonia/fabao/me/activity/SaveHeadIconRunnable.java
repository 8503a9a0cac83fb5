/*
 * Saves the edited head icon bitmap as a PNG in the storage image directory, then hands its path
 * to ReturnFilePathRunnable on the UI thread.
 */
package com.dranonia.fabao.me.activity;

import android.graphics.Bitmap;

import com.dranonia.fabao.publics.logging.StorageManager;

class SaveHeadIconRunnable implements Runnable
{
    private final Bitmap bitmap;
    final MeHeadIconEditActivity activity;

    SaveHeadIconRunnable(MeHeadIconEditActivity me, Bitmap bitmap)
    {
        activity = me;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        StorageManager sm = StorageManager.getInstance();

        String path = sm.getImageDir();

        // The file name is the current time in milliseconds, appended directly to getImageDir's
        // result with no separator added here.
        final String filePath = path + System.currentTimeMillis() + ".png";

        // save to file
        activity.saveBitmap(bitmap, filePath, path);

        // 跳转
        activity.runOnUiThread(new ReturnFilePathRunnable(this, filePath));
    }
}
