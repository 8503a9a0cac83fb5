/*
 * Ties a payment-application reply to ObjectPassCallbackTwo, given the owning OrderApi and the
 * caller's callback.
 */
package com.dranonia.api.callback;

import com.dranonia.net.task.ResultCallback;

/**
 * 申请佣金: 原样传递回复.
 */
class ApplyPaymentCallback extends ObjectPassCallbackTwo {

	ApplyPaymentCallback(OrderApi owner, ResultCallback callback) {
		super(owner, callback);
	}
}
