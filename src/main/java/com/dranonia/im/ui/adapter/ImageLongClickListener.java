/*
 * On a long press, builds a MessageItem for the message and position, gets its renderer from
 * MessageAdapter.getRenderer, and calls show on the captured image view with 5 and the sent flag.
 * The third argument depends on the message status.
 */
package com.dranonia.im.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranonia.im.imservice.entity.TextMessage;
import com.dranonia.im.ui.widget.message.MessageRenderer;

class ImageLongClickListener implements View.OnLongClickListener {

	final MessageAdapter adapter;

	private final boolean isSend;

	private final ImageView imageView;

	private final int position;

	private final ViewGroup parent;

	private final TextMessage message;

	ImageLongClickListener(MessageAdapter adapter, ViewGroup parent, TextMessage message,
			int position, ImageView imageView, boolean isSend) {
		this.adapter = adapter;
		this.parent = parent;
		this.message = message;
		this.position = position;
		this.imageView = imageView;
		this.isSend = isSend;
	}

	@Override
	public boolean onLongClick(View view) {
		MessageRenderer renderer = MessageAdapter.getRenderer(adapter, parent, adapter.new MessageItem(message,
				position));
		// isClear is true only when the status is exactly 2; every other status passes false.
		boolean isClear = (message.getStatus() == 2) ? true :false;
		renderer.show(imageView, 5, isClear, isSend);
		
		// Returning true consumes the long press, so Android does not also deliver a normal click
		// for it.
		return true;
	}

}
