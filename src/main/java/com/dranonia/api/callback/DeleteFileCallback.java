/*
 * Ties a delete-file reply to ObjectPassCallback, given the owning OrderApi and the caller's
 * callback.
 */
package com.dranonia.api.callback;

import com.dranonia.net.task.ResultCallback;

/**
 * 删除回复文件: 原样传递回复.
 */
class DeleteFileCallback extends ObjectPassCallback {

	DeleteFileCallback(OrderApi owner, ResultCallback callback) {
		super(owner, callback);
	}
}
