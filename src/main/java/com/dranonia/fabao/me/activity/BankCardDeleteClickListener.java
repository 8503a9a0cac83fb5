/*
 * Sends a "deleteBankInfo" request for the card tapped in the bank card list, and passes the same
 * position to BankCardDeleteCallback so the entry can be removed after the server confirms.
 */
package com.dranonia.fabao.me.activity;

import android.view.View;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.support.BankCardAdapter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class BankCardDeleteClickListener implements BankCardAdapter.DeleteListener {
    final MeMyBankCardActivity activity;

    BankCardDeleteClickListener(MeMyBankCardActivity meMyBankCardActivity) {
        this.activity = meMyBankCardActivity;
    }

    @Override
    public void onDeleteClick(View v, int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The card's "id" is turned into a string by concatenation, so a missing id is sent as
            // "null".
            jsonObject.put("bankId", "" + ((Map) this.activity.cards.get(position)).get("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiRequest(this.activity, jsonObject, "deleteBankInfo", Boolean.valueOf(false), new BankCardDeleteCallback(this, position));
    }
}
