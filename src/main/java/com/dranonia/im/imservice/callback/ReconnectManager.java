package com.dranonia.im.imservice.callback;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.timeout.ReconnectTask;
import com.dranonia.im.session.NetworkUtil;

/**
 * Logs in again after the link to the message server is lost: when the socket drops, and when the
 * network comes back. Tries after 2 s, then waits twice as long each time (at most 60 s). A
 * refused login (wrong password, forced update) cancels it.
 */
public class ReconnectManager {

    public String TAG = ReconnectManager.class.toString();
    public Context context;

    private static final ReconnectManager instance = new ReconnectManager();
    private static final int FIRST_DELAY_MS = 2000;
    private static final int MAX_DELAY_MS = 60 * 1000;

    /** A reconnect is scheduled. */
    public boolean reconnecting = false;
    /** Logged in at least once since the last logout, so reconnecting makes sense. */
    private boolean enabled = false;
    private int delayMs = FIRST_DELAY_MS;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ReconnectHandler noNetworkHandler = new ReconnectHandler(this);
    private final Runnable reconnectTask = new ReconnectTask(this);
    private ReconnectReceiver receiver;

    public static ReconnectManager getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        if (receiver == null) {
            context = ctx.getApplicationContext();
            receiver = new ReconnectReceiver(this);
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void onNormalLoginOk() {
        onLoggedIn();
    }

    public void onLocalLoginOk() {
        onLoggedIn();
    }

    public void onLocalNetOk() {
        onLoggedIn();
    }

    private void onLoggedIn() {
        enabled = true;
        resetState();
        delayMs = FIRST_DELAY_MS;
    }

    /** Network change broadcasts. */
    public void handleAction(String action, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action) || !enabled) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (!IMSocketManager.getInstance().isConnected()) {
                resetState();
                delayMs = FIRST_DELAY_MS;
                schedule();
            }
        } else {
            noNetworkHandler.sendEmptyMessageDelayed(1, 10 * 1000);
        }
    }

    /** The socket to the message server dropped. */
    public void onDisconnected() {
        if (enabled && !LoginManager.getInstance().isKickedOut() && !LoginManager.getInstance().isExiting()) {
            schedule();
        }
    }

    /** The session ended because the server stayed out of reach: go on trying to log in again. */
    public void onSessionLost() {
        enabled = true;
        schedule();
    }

    private void schedule() {
        if (reconnecting) {
            return;
        }
        reconnecting = true;
        Logger.info(TAG, "reconnect#in " + delayMs + " ms");
        handler.postDelayed(reconnectTask, delayMs);
        delayMs = Math.min(delayMs * 2, MAX_DELAY_MS);
    }

    /** Runs the login again; a failure schedules the next try through onDisconnected. */
    public void reconnect() {
        if (!enabled || IMSocketManager.getInstance().isConnected()) {
            return;
        }
        LoginManager.getInstance().reconnect();
    }

    public void resetState() {
        handler.removeCallbacks(reconnectTask);
        reconnecting = false;
    }

    /** Stops any scheduled reconnect (also on logout). */
    public static void reset() {
        instance.resetState();
        instance.enabled = false;
    }

    /** The server refused the login: do not retry. */
    public static void cancel() {
        reset();
    }
}
