/*
 * Handles the download and open actions of the image view for one image message at a known list
 * position. onDownload requires available storage, otherwise it shows the sdcard_unavaluable toast
 * and returns. It then sets the status to 1, saves the message, and asks the adapter to download
 * it. onOpen starts PreviewMessageImagesActivity with the message as the serializable
 * "CUR_MESSAGE" extra and the tt_image_enter animation.
 */
package com.dranonia.im.ui.adapter;

import android.content.Intent;
import android.os.Bundle;

import com.dranonia.fabao.publics.logging.FileUtil;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.imservice.entity.ImageMessage;
import com.dranonia.im.ui.activity.PreviewMessageImagesActivity;
import com.dranonia.im.ui.widget.message.ImageRenderView;
import com.dranonia.mfc.R;

class ImageMessageActionListener implements ImageRenderView.ImageActionListener {

	final MessageAdapter adapter;

	ImageMessageActionListener(MessageAdapter adapter, ImageMessage message, int position) {
		super();
		this.adapter = adapter;
		this.message = message;
		this.position = position;
	}

	private final ImageMessage message;

	private final int position;

	@Override
	public void onDownload() {
		if (!FileUtil.isStorageAvailable()) {
			ToastUtil.showReusableToast(adapter.context, adapter.context.getString(R.string.sdcard_unavaluable));
			return;
		}
		// Status 1 is set and saved before handleImageDownload runs, so the stored record already
		// has it. When imService is null only the save is skipped; the download request still goes
		// to the adapter.
		message.setStatus(1);
		if (adapter.imService != null) {
			adapter.imService.getMessageManager().saveMessage(message);
		}
		adapter.handleImageDownload(position, message);
	}

	@Override
	public void onOpen() {
		Intent intent = new Intent(adapter.context, PreviewMessageImagesActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("CUR_MESSAGE", message);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
		adapter.context.overridePendingTransition(R.anim.tt_image_enter,R.anim.tt_stay);
	}
}
