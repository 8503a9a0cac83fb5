package com.dranonia.im.login;

import com.dranonia.im.imservice.support.IMServiceConnector;

/** Hands IMService to the login form once bound. */
class LoginServiceConnector extends IMServiceConnector {

    LoginServiceConnector(LoginInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onIMServiceConnected() {
        panel.onServiceReady(getIMService());
    }

    final LoginInputPanel panel;
}
