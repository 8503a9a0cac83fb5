/*
 * Text watcher that, after each change, shows how many characters remain for a reply:
 * maxReplyLength minus the current length of replyEditText.
 */
package com.dranonia.fabao.order.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** 动态监听输入内容 */
class WordCountWatcher implements TextWatcher {
	
	final OrderDetailsActivity activity;

	WordCountWatcher(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String msg_content = activity.replyEditText.getText().toString();
		// The length is read from replyEditText rather than s. If maxReplyLength were 200 and 215
		// characters were typed, the label would show -15, since nothing clamps it at zero.
		int tips = activity.maxReplyLength - msg_content.length();
		activity.replyTipsText.setText(tips + "");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
