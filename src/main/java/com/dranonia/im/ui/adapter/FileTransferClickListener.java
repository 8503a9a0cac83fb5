/*
 * Captures a file message, its list position and the row's title, status and progress views at
 * construction, and on a click passes all of them to MessageAdapter.handleFileTransfer. The
 * listener does no work of its own, so whatever the transfer does is decided there, using the
 * views this listener was built with.
 */
package com.dranonia.im.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.dranonia.fabao.publics.widget.NumberProgressBar;
import com.dranonia.im.imservice.entity.FileMessage;

class FileTransferClickListener implements View.OnClickListener {

	final MessageAdapter adapter;

	private final TextView titleView;

	private final TextView statusView;

	private final NumberProgressBar progressBar;

	private final int position;

	private final FileMessage message;

	FileTransferClickListener(MessageAdapter adapter, int position, FileMessage message, TextView titleView,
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
