/*
 * Estimates the server's current time in seconds. setServerTime stores the last synced value,
 * ClockTicker counts the seconds since then on the handler, and currentTime returns the sum of the
 * two.
 */
package com.dranonia.im.session;

import android.os.Handler;

import com.dranonia.fabao.publics.logging.Logger;

public class ServerClock {

	private static ServerClock instance = new ServerClock();

	/* 自上次同步服务器时间后经过的秒数 */
	int elapsedSeconds = 0;

	int tickIntervalMs = 1000;

	int serverTime = 0;
	Handler handler = new Handler();

	public void setServerTime(int time) {
		Logger.debug("同步服务器时间 ："+time);
		this.serverTime = time;
		this.elapsedSeconds = 0;
	}

	public static ServerClock getInstance() {
		return instance;
	}

	/**
	 * Removing the pending tick first keeps a second call from running two tickers at once.
	 */
	public synchronized void restartTimer() {
		handler.removeCallbacks(tickTask);
		handler.postDelayed(tickTask, tickIntervalMs);
	}

	private Runnable tickTask = new ClockTicker(this);

	public int currentTime() {
		// Before any sync, the device clock in seconds is adopted as the base.
		if (serverTime == 0) {
			serverTime = (int) (System.currentTimeMillis()/1000);
		}
		return serverTime + elapsedSeconds;
	}

}
