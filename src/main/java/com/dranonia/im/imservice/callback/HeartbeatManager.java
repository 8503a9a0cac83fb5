/*
 * Keeps the connection alive by sending a heartbeat about every 50 seconds from a background
 * HeartbeatLoop. startHeartbeat replaces any running loop. stopLoop sets the volatile stopped
 * flag, cancels the task and posts a disconnected SessionUpdateEvent. The loop thread reads both
 * stopped and loopTask, so a stopped or replaced loop returns at its next check even if cancel
 * does not interrupt it. A lost connection stops the loop and schedules HeartbeatReconnectTask on
 * the application handler.
 */
package com.dranonia.im.imservice.callback;

import android.content.Context;
import android.os.PowerManager;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.thread.TaskExecutor;
import com.dranonia.im.application.IMApplication;
import com.dranonia.im.imservice.event.SessionUpdateEvent;

import org.json.JSONObject;

/**
 * 功能描述:
 * 心跳包管理类
 */
public class HeartbeatManager extends BaseManager {
    String tag = HeartbeatManager.class.toString();
    private static HeartbeatManager instance = new HeartbeatManager();

    /**
     * 180 * 1000 - 130000 works out to 50,000 ms.
     */
    private final int heartbeatIntervalMs = 180 * 1000-130000;
    volatile boolean stopped = false;

    public static HeartbeatManager getInstance() {
        return instance;
    }

    @Override
    public void onStart() {
    }

    public void onNetworkRestored() {
        Logger.info(tag, "heartbeat#onLocalNetOk");
        startHeartbeat();
    }

    /** Starts the heartbeat loop (after a login). */
    public void start() {
        startHeartbeat();
    }

    /** Stops the loop on logout. */
    public void reset() {
        stopLoop();
    }

    /**
     * Synchronized so two concurrent starts cannot both install loops. The old loop is cancelled,
     * and because loopTask now points elsewhere, it exits at its next check.
     */
    public synchronized void startHeartbeat() {
        TaskExecutor.getInstance().cancel(loopTask);
        loopTask = new HeartbeatLoop(this);
        stopped = false;
        TaskExecutor.getInstance().execute(loopTask);
    }

    public void suspend() {
        stopLoop();
    }

    private void stopLoop() {
        stopped = true;
        TaskExecutor.getInstance().cancel(loopTask);
        postEvent(new SessionUpdateEvent(false));// 通知ui重新设置连接状态
    }

    public void stopHeartbeat() {
        Logger.warn(tag, "heartbeat#stopHeartBeats");
        stopLoop();
    }

    public void sendHeartbeat() {
        Logger.debug(tag, "heartbeat#reqSendHeartbeat");
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the request is built and handed to the
        // socket manager; the finally block releases it even if sending throws.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "teamtalk_heartBeat_wakelock");
        wakeLock.acquire();
        try {
            JSONObject body = JsonRequestBuilder.getInstance().buildEmptyObject();
            IMSocketManager.getInstance().sendRequest(body, 5, 94,
                    new HeartbeatCallback(this, 1000 * 10L));
            Logger.debug(tag, "heartbeat#send packet to server");
        } finally {
            wakeLock.release();
        }
    }

    /**
     * The disconnect is handled later on the handler's thread, while the loop is stopped right
     * away on the caller's thread.
     */
    public void onConnectionLost() {
        Logger.info("心跳导致socket断开链接");
        IMApplication.getHandler().post(new HeartbeatReconnectTask(this));
        stopLoop();
    }

    /**
     * Starts as a loop that has not been submitted, so the first startHeartbeat has a non-null
     * task to cancel.
     */
    volatile Runnable loopTask = new HeartbeatLoop(this);

    public void postEvent(Object event) {
        de.greenrobot.event.EventBus.getDefault().post(event);
    }
}
