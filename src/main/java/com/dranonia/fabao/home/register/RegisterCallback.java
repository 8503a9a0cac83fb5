/*
 * Turns the registerUser reply into a RegisterPanel call. Only status 0 together with error code 0
 * counts as success, which passes the phone and password kept from the request on to onRegistered;
 * any other reply hands the error message to onFailed.
 */
package com.dranonia.fabao.home.register;

import com.dranonia.net.task.AjaxJsonCallback;

/** Reply of registerUser. */
class RegisterCallback extends AjaxJsonCallback {

    RegisterCallback(RegisterPanel panel, String phone, String pwd) {
        this.panel = panel;
        this.phone = phone;
        this.pwd = pwd;
    }

    @Override
    public void onResult(String result, String errorMessage, int status, int errorCode) {
        if (status == 0 && errorCode == 0) {
            panel.onRegistered(phone, pwd);
        } else {
            panel.onFailed(errorMessage);
        }
    }

    final RegisterPanel panel;
    private final String phone;
    private final String pwd;
}
