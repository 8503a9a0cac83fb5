/*
 * Checks the speech engine's initialization result. Any nonzero code is treated as a failure: it
 * is logged with the code and reported with a toast. Zero is ignored.
 */
package com.dranonia.fabao.publics.base;

import com.dranonia.fabao.publics.logging.Logger;
import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {
    final OrderBaserActivity activity;

    SpeechInitListener(OrderBaserActivity stack) {
        this.activity = stack;
    }

    @Override
    public void onInit(int code) {
        if (code != 0) {
            Logger.error("", new StringBuilder(String.valueOf(code)).toString());
            this.activity.showToast("");
        }
    }
}
