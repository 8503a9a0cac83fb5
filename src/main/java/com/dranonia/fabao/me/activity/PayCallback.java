/*
 * Handles a successful pay request from MePayActivity according to the payType given at
 * construction. Type 0 hands off to MeWithdrawController.onPaySuccess, and type 1 opens the
 * returned "Payurl" in a web page. Type 2 disables submit and passes "Payurl" to AliPayManager,
 * and type 3 maps the whole response to a WeiEntity for startWeixinPay; other values do nothing.
 * Failure only shows the server message.
 */
package com.dranonia.fabao.me.activity;

import com.dranonia.fabao.home.entity.WeiEntity;
import com.dranonia.fabao.me.alipay.AliPayManager;
import com.dranonia.fabao.me.wallet.MeWithdrawController;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class PayCallback extends ResultCallback<JSONObject> {
    final MePayActivity activity;
    private final int payType;
    /**
     * Set only from "Payurl"; when that key is missing, the exception is printed and the earlier
     * value, null on first use, is passed on.
     */
    private String responseUrl;

    PayCallback(MePayActivity mePayActivity, int payType) {
        this.activity = mePayActivity;
        this.payType = payType;
    }

    @Override
    public void onSuccess(int resultcode, int time, String message, JSONObject object) {
        switch (this.payType) {
            case 0:
                new MeWithdrawController().onPaySuccess(this.activity, this.activity.payInfo, this.activity.vipEndDate);
                return;
            case 1:
                try {
                    this.responseUrl = object.getString("Payurl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.activity.openWebPage(this.responseUrl);
                return;
            case 2:
                this.activity.setSubmitEnabled(0);
                try {
                    this.responseUrl = object.getString("Payurl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new AliPayManager(this.activity, this.activity.payInfo, this.activity.vipEndDate).pay(this.responseUrl);
                return;
            case 3: {
                // Gson reads the response's JSON text, so WeiEntity's fields are filled from
                // response keys of matching names.
                WeiEntity weiEntity = new Gson().fromJson(object.toString(), WeiEntity.class);
                this.activity.startWeixinPay(weiEntity);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onFailure(int resultcode, int time, String message, String errorContent) {
        ToastUtil.showReusableToast(this.activity, message);
    }
}
