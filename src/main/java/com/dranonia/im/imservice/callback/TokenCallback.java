/*
 * Receives the outcome of the device-token request sent by LoginManager.requestDeviceToken.
 * Success, timeout and failure are only logged, and the stored LoginManager is left untouched.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.timeout.TimedCallback;

class TokenCallback extends TimedCallback {

    final LoginManager loginManager;

    TokenCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onTimeout() {
        Logger.print( "yu", "发送token" + "onTimeout");
    }

    @Override
    public void onSuccess(Object response) {
        Logger.print( "yu", "发送token成功");
    }

    @Override
    public void onFailure() {
        Logger.print( "yu", "发送token" + "onFaild");
    }
}
