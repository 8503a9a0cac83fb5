/*
 * Ties a case-reply-file reply to ObjectPassCallbackThree, given the owning OrderApi and the
 * caller's callback.
 */
package com.dranonia.api.callback;

import com.dranonia.net.task.ResultCallback;

/**
 * 设置回复文件: 原样传递回复.
 */
class CaseReplyCallback extends ObjectPassCallbackThree {

	CaseReplyCallback(OrderApi owner, ResultCallback callback) {
		super(owner, callback);
	}
}
