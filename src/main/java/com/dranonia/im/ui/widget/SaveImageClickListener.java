/*
 * Click handler for the save-image dialog: it closes the dialog, then shows a toast telling where
 * the image was saved.
 */
package com.dranonia.im.ui.widget;

import android.app.Dialog;
import android.view.View;

import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.ui.activity.DetailPortraitActivity;

class SaveImageClickListener implements View.OnClickListener
{
    final ZoomableImageView.SaveDialogListener host;
    private final Dialog dialog;
	SaveImageClickListener(ZoomableImageView.SaveDialogListener host,Dialog dialog)
	{
		this.host = host;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// substring(8) drops the first eight characters of the saved URI before the rest is shown.
		ToastUtil.showReusableToast(host.owner.getContext(), "图片已经保存到" + DetailPortraitActivity.savedImageUri.substring(8));
	}
}
