/*
 * Captures a file message, its position and the row's title, status and progress views, and on a
 * click forwards them to MessageAdapter.handleFileTransfer. This is the same call
 * FileTransferClickListener makes, so a retry follows exactly the same path as a first click.
 */
package com.dranonia.im.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.dranonia.fabao.publics.widget.NumberProgressBar;
import com.dranonia.im.imservice.entity.FileMessage;

class FileTransferRetryListener implements View.OnClickListener {

	final MessageAdapter adapter;

	private final TextView titleView;

	private final TextView statusView;

	private final NumberProgressBar progressBar;

	private final int position;

	private final FileMessage message;

	FileTransferRetryListener(MessageAdapter adapter, int position, FileMessage message, TextView titleView,
			TextView statusView, NumberProgressBar progressBar) {
		super();
		this.adapter = adapter;
		this.position = position;
		this.message = message;
		this.titleView = titleView;
		this.statusView = statusView;
		this.progressBar = progressBar;
	}

	@Override
	public void onClick(View v) {
		adapter.handleFileTransfer(position, message, titleView, statusView, progressBar);
	}

}
