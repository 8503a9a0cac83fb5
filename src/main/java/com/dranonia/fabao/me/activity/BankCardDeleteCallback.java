/*
 * On a successful delete request, reports the card's bankBkcode to MeMyBankCardActivity, removes
 * the card at the captured position and refreshes the list.
 */
package com.dranonia.fabao.me.activity;

import com.dranonia.fabao.me.api.ApiRequest;

import java.util.Map;

import org.json.JSONObject;

class BankCardDeleteCallback implements ApiRequest.ApiCallback {
    final BankCardDeleteClickListener parent;
    private final int position;

    BankCardDeleteCallback(BankCardDeleteClickListener bankCardDeleteClickListener, int position) {
        this.parent = bankCardDeleteClickListener;
        this.position = position;
    }

    @Override
    public void onSuccess(int code, int time, String message, JSONObject object) {
        // The code is read before removal, because remove shifts later cards down and the position
        // would then point at a different entry.
        String bankName = (String) ((Map) this.parent.activity.cards.get(this.position)).get("bankBkcode");
        this.parent.activity.onBankCardDeleted(bankName);
        this.parent.activity.cards.remove(this.position);
        this.parent.activity.adapter.notifyDataSetChanged();
        if (this.parent.activity.cards.size() != 0) {
            this.parent.activity.listView.setAdapter(this.parent.activity.adapter);
        }
    }
}
