/*
 * Sets the shared ServerClock from a getServerTime reply, and ignores timeouts and failures so the
 * clock keeps its previous value.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.im.imservice.timeout.TimedCallback;
import com.dranonia.im.session.ServerClock;

import org.json.JSONObject;

class ServerTimeCallback extends TimedCallback {

    final MessageManager manager;

    ServerTimeCallback(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTimeout() {
        // ignore
    }

    @Override
    public void onSuccess(Object response) {
        JSONObject parsedJson = JsonRequestBuilder.getInstance().parseJson((String) response, "getServerTime");
        int serverTime = parsedJson.optInt("server_time", 0);
        // optInt yields 0 for a missing server_time, so zero is treated as no value and the clock
        // is left unchanged.
        if (serverTime != 0) {
            ServerClock.getInstance().setServerTime(serverTime);
        }

    }

    @Override
    public void onFailure() {
        // ignore
    }

}
