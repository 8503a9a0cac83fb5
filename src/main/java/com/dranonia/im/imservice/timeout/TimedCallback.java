/*
 * Base for request callbacks that carry their own deadline. The start time is taken when the
 * object is built, and the timeout is 8,000 ms unless a length is passed. Subclasses supply the
 * timeout, success and failure reactions.
 */
package com.dranonia.im.imservice.timeout;

/**
 * 带有超时的回调抽象类
 */
public abstract class TimedCallback {

	private long timeoutMs;

	private long startTime;

	public TimedCallback(long ms) {
		timeoutMs = ms;
		startTime = System.currentTimeMillis();
	}

	public TimedCallback() {
		timeoutMs = 8 * 1000;
		startTime = System.currentTimeMillis();
	}

	public long getStartTime() {
		return startTime;
	}

	public long getTimeoutMs() {
		return timeoutMs;
	}

	/**
	 * 超时回调
	 */
	public abstract void onTimeout();

	public abstract void onSuccess(Object result);

	public abstract void onFailure();
}
