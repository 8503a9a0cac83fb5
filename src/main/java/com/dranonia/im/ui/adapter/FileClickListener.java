/*
 * On a click on a file message, checks that the local file at the message path exists and shows a
 * toast and stops if it does not. Otherwise it sets the message's file type to 7, redraws the
 * adapter's list and passes the message to the service's file manager to start a transfer.
 */
package com.dranonia.im.ui.adapter;

import android.view.View;

import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.imservice.entity.FileMessage;

import java.io.File;

class FileClickListener implements View.OnClickListener {

	final MessageAdapter adapter;

	private final FileMessage message;

	FileClickListener(MessageAdapter adapter, FileMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		File file = new File(message.getPath());
		if (!file.exists()) {
			ToastUtil.showReusableToast(adapter.context, "\u6b64\u6587\u4ef6\u4e0d\u5b58\u5728!");
			return;
		}
		// The type changes and the list redraws before the transfer starts, so the row shows the
		// new type at once.
		message.setFileMsgType(7);
		adapter.notifyDataSetChanged();
		adapter.imService.getFileManager().startTransfer(message);
	}

}
