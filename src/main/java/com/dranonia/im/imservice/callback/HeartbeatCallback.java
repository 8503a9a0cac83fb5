/*
 * Reports the outcome of one heartbeat request to HeartbeatManager. Success posts a connected
 * SessionUpdateEvent. Timeout posts a disconnected event and then calls onConnectionLost. Failure
 * goes straight to onConnectionLost, which posts a disconnected event itself when it stops the
 * loop.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.event.SessionUpdateEvent;
import com.dranonia.im.imservice.timeout.TimedCallback;

/**
 * 心跳包的回调
 */
class HeartbeatCallback extends TimedCallback {

	final HeartbeatManager owner;

	/**
	 * ms is how long the request may stay unanswered; HeartbeatManager passes 10,000.
	 */
	HeartbeatCallback(HeartbeatManager heartbeatManager, long ms) {
		super(ms);
		this.owner = heartbeatManager;
	}

	@Override
	public void onTimeout() {
		Logger.warn(owner.tag, "heartbeat#心跳包发送超时");
		owner.postEvent(new SessionUpdateEvent(false));
		owner.onConnectionLost();
	}

	@Override
	public void onSuccess(Object result) {
		Logger.debug(owner.tag, "heartbeat#心跳成功，链接保活");
		owner.postEvent(new SessionUpdateEvent(true));
	}

	@Override
	public void onFailure() {
		Logger.warn(owner.tag, "heartbeat#心跳包发送失败");
		owner.onConnectionLost();
	}

}
