/*
 * Handles the bank card list response for MeMyBankCardActivity by logging the JSON and passing the
 * whole object to showBankCards, which parses and displays the cards.
 */
package com.dranonia.fabao.me.activity;

import android.view.View;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.publics.logging.Logger;

import org.json.JSONObject;

class MyBankCardListCallback implements ApiRequest.ApiCallback {
    final MeMyBankCardActivity activity;

    MyBankCardListCallback(MeMyBankCardActivity meMyBankCardActivity) {
        this.activity = meMyBankCardActivity;
    }

    @Override
    public void onSuccess(int code, int time, String message, JSONObject object) {
        Logger.d(object.toString());
        // The empty placeholder is hidden before the cards from the response are shown.
        this.activity.emptyView.setVisibility(View.GONE);
        this.activity.showBankCards(object);
    }
}
