/*
 * On a click, starts PreviewGifActivity with the message's text content under the "content" extra,
 * then applies the tt_image_enter enter animation with tt_stay. Calling overridePendingTransition
 * on adapter.context means that field is typed as an Activity.
 */
package com.dranonia.im.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.dranonia.im.imservice.entity.TextMessage;
import com.dranonia.im.ui.activity.PreviewGifActivity;
import com.dranonia.mfc.R;

class GifClickListener implements View.OnClickListener {

	final MessageAdapter adapter;

	private final TextMessage message;

	GifClickListener(MessageAdapter adapter, TextMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		String content = message.getContent();

		Intent intent = new Intent(adapter.context, PreviewGifActivity.class);
		intent.putExtra("content", content);
		adapter.context.startActivity(intent);
		adapter.context.overridePendingTransition(R.anim.tt_image_enter,R.anim.tt_stay);
	}

}
