/*
 * Connects the pay-password dialog to MePayActivity: a confirmed password triggers requestPay(0),
 * and a wrong one is only logged; the password string itself is not used here.
 */
package com.dranonia.fabao.me.activity;

import com.dranonia.fabao.home.view.MyPwdPayDialog;
import com.dranonia.fabao.publics.logging.Logger;

class PayPasswordListener implements MyPwdPayDialog.PasswordCallback {
    final MePayActivity activity;

    PayPasswordListener(MePayActivity mePayActivity) {
        this.activity = mePayActivity;
    }

    @Override
    public void onPasswordConfirmed(String passwordString) {
        this.activity.requestPay(0);
    }

    @Override
    public void onPasswordWrong(String passwordString) {
        Logger.d("LegalAdviceActivity", "验证不正确");
    }
}
