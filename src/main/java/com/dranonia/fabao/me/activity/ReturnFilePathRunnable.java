/*
 * Runs on the UI thread after SaveHeadIconRunnable has written the image. It puts the image path
 * into the activity's own intent as filePath and sets that intent as the RESULT_OK result.
 */
package com.dranonia.fabao.me.activity;

import android.app.Activity;
import android.content.Intent;

class ReturnFilePathRunnable implements Runnable
{
    final SaveHeadIconRunnable owner;
    private final String filePath;

    ReturnFilePathRunnable(SaveHeadIconRunnable saveHeadIconRunnable, String filePath)
    {
        owner = saveHeadIconRunnable;
        this.filePath = filePath;
    }

    @Override
    public void run()
    {
        // 将 filePath 作为结果返回
        Intent intent = owner.activity.getIntent();
        intent.putExtra("filePath", filePath);
        owner.activity.setResult(Activity.RESULT_OK, intent);
        // Dismissing the dialog and finishing happen only while the activity is not finishing and
        // a loading dialog exists. Otherwise the result is set but the activity stays open.
        if (!owner.activity.isFinishing() && owner.activity != null && owner.activity.loadingDialog != null)
        {
            owner.activity.loadingDialog.dismiss();
            owner.activity.finish();
        }
    }
}
