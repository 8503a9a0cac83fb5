/*
 * Upload callback that holds a reference to a MeLawyerAnthenticateActivity.
 */
package com.dranonia.fabao.me.activity;

import com.dranonia.fabao.me.upload.ImageUploader.UploadCallback;

class LawyerAuthListener implements UploadCallback
{
    final MeLawyerAnthenticateActivity activity;

    LawyerAuthListener(MeLawyerAnthenticateActivity me)
    {
        activity = me;
    }
}
