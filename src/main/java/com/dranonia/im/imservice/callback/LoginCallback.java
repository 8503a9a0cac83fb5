/*
 * Handles the reply to the login request that LoginManager.requestLoginMsgServer sends. A reply is
 * parsed with LoginParser. Unless it asks for a forced update, it goes back to
 * LoginManager.onMsgServerLoginResponse. A timeout and a failure both end as LOGIN_INNER_FAILED.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.event.LoginEvent;
import com.dranonia.im.imservice.event.VersionUpdateEvent;
import com.dranonia.im.imservice.timeout.TimedCallback;
import com.dranonia.im.loader.DataLoader;
import com.dranonia.im.protocol.LoginResponse;
import com.dranonia.im.imservice.callback.ReconnectManager;
import com.dranonia.im.session.ServerClock;

import de.greenrobot.event.EventBus;

class LoginCallback extends TimedCallback {

    final LoginManager loginManager;

    LoginCallback(LoginManager loginManager){
        this.loginManager = loginManager;
    }

    @Override
    public void onTimeout() {
        // With no server reply, the server clock is set from local time in whole seconds, e.g.
        // 5500 ms gives 5.
        ServerClock.getInstance().setServerTime(
                (int) (System.currentTimeMillis() / 1000));// 设置本地时钟&&服务器时钟和偏差
        loginManager.updateLoginState(LoginEvent.LOGIN_INNER_FAILED);
    }

    @Override
    public void onSuccess(Object response) {
        // A reply that is not a String is passed to the parser as null; a null parse result ends
        // as LOGIN_AUTH_FAILED.
        String body = (response instanceof String ? (String) response : null);
        LoginResponse resp = LoginParser.getInstance().parseLoginResponse(body);

        if (resp == null) {
            Logger.print(loginManager.TAG, "login#decode LoginResponse failed");
            loginManager.updateLoginState(LoginEvent.LOGIN_AUTH_FAILED);
            return;
        }

        // Code 7 stops authenticating and cancels reconnecting but posts no LoginEvent, so
        // loginState keeps its earlier value (normally LOGINING, set by requestLoginMsgServer).
        if (resp.resultCode == 7) {
            /**强制更新*/
            UpdateChecker.getInstance().showUpdateDialog(resp.versionDownload, resp.versionMax);
            EventBus.getDefault().post(new VersionUpdateEvent());
            DataLoader.getInstance().setAuthenticating(false);
            ReconnectManager.cancel();

        }else {
            Logger.print("login success");
            loginManager.onMsgServerLoginResponse(resp);
        }

    }

    @Override
    public void onFailure() {
        // A failure is handled exactly like a timeout, including the clock reset.
        onTimeout();
    }
}
