package com.dranonia.fabao.me.activity;

import android.app.Activity;
import android.content.Intent;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.publics.logging.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

class BankCardSelectCallback implements ApiRequest.ApiCallback {
    final MeMyBankCardActivity.BankCardHolder holder;
    private final int position;

    BankCardSelectCallback(MeMyBankCardActivity.BankCardHolder bankCardHolder, int position) {
        this.holder = bankCardHolder;
        this.position = position;
    }

    /**
     * Returns the chosen card to the caller. The bank name and card number go into the activity's
     * own intent as extras, which is sent with RESULT_OK before the activity finishes.
     */
    @Override
    public void onSuccess(int resultcode, int time, String message, JSONObject object) {
        Intent intent = this.holder.activity.getIntent();
        intent.putExtra("bankname", (String) ((Map) this.holder.activity.cards.get(this.position)).get("bank_name"));
        intent.putExtra("bankcardNO", ((Map) this.holder.activity.cards.get(this.position)).get("bankBkcode").toString());
        this.holder.activity.setResult(Activity.RESULT_OK, intent);
        if (this.holder.activity != null) {
            ToastUtil.showReusableToast(this.holder.activity, message);
            this.holder.activity.finish();
        }
    }
}
