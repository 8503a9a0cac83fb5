/*
 * A subclass of ActionListenerBase whose openPreview starts PreviewTextActivity with the captured
 * text under the "content" extra. onPrepare does nothing.
 */
package com.dranonia.im.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.dranonia.im.ui.activity.PreviewTextActivity;

class OpenPreviewListener extends com.dranonia.im.ui.helper.listener.ActionListenerBase {
	private final String content;

	OpenPreviewListener(MessageAdapter adapter, String content) {
		super();
		this.adapter = adapter;
		this.content = content;
	}

	final MessageAdapter adapter;

	@Override
	public void onPrepare(View anchor) {
	}

	@Override
	public void openPreview(View v) {
		Intent intent = new Intent(adapter.context, PreviewTextActivity.class);
		intent.putExtra("content", content);
		adapter.context.startActivity(intent);
	}

}
