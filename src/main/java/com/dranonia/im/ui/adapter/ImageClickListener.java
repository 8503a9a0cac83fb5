/*
 * On a click, wraps the message and its position in a new MessageItem, gets a renderer from
 * MessageAdapter.getRenderer under the captured parent, and calls show on the captured image view
 * with 5, true and the sent flag. Unlike the long-press listener, the third argument here is
 * always true, whatever the message status.
 */
package com.dranonia.im.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranonia.im.imservice.entity.TextMessage;
import com.dranonia.im.ui.widget.message.MessageRenderer;

class ImageClickListener implements View.OnClickListener {

	final MessageAdapter adapter;

	private final boolean isSend;

	private final ImageView imageView;

	private final int position;

	private final ViewGroup parent;

	private final TextMessage message;

	ImageClickListener(MessageAdapter adapter, ViewGroup parent, TextMessage message,
			int position, ImageView imageView, boolean isSend) {
		this.adapter = adapter;
		this.parent = parent;
		this.message = message;
		this.position = position;
		this.imageView = imageView;
		this.isSend = isSend;
	}

	@Override
	public void onClick(View view) {
		MessageRenderer renderer = MessageAdapter.getRenderer(adapter, parent, adapter.new MessageItem(message,
				position));
		renderer.show(imageView, 5, true, isSend);
	}

}
