/*
 * Drives a withdrawal and routes completed payments. openPwdDialog opens the password screen and
 * registers a PayPasswordListener; the entered password is stored in enchashIn and submitEnchash
 * sends the request, whose EnchashResultCallback calls onEnchashSuccess. That method reloads
 * wallet info, sets the shared MeUtils codes, picks the result screen from drawType and billCash,
 * and finishes the current activity. onPaySuccess routes finished payments the same way by
 * buyType.
 */
package com.dranonia.fabao.me.wallet;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dranonia.config.AppConfig;
import com.dranonia.fabao.home.activity.OrderSubmitOkActivity;
import com.dranonia.fabao.home.view.MyPwdPayDialog;
import com.dranonia.fabao.me.activity.MeCommitSuccessActivity;
import com.dranonia.fabao.me.activity.MeEnchashmentActivityNew;
import com.dranonia.fabao.me.activity.MeJoinMemberActivity;
import com.dranonia.fabao.me.api.MeApi;
import com.dranonia.fabao.order.entity.me.MeEnchashIn;
import com.dranonia.fabao.order.entity.me.MeEnchashOut;
import com.dranonia.fabao.order.entity.me.MePayInfoIn;
import com.dranonia.fabao.publics.logging.Logger;

public class MeWithdrawController {

	/**
	 * The withdrawal request; the password listener writes its password before submitEnchash sends
	 * it.
	 */
	MeEnchashIn	enchashIn;
	Activity			activity;

	/**
	 * Leaves activity and enchashIn null, so only onPaySuccess, which takes its own activity,
	 * works on an instance built this way.
	 */
	public MeWithdrawController() {
	}

	public MeWithdrawController(Activity activity, MeEnchashIn mMeEnchashIn) {
		super();
		this.activity = activity;
		this.enchashIn = mMeEnchashIn;
	}

    /**
     * Opens the password screen with whereStartFrom 12 and the amount from enchashIn.drawCash,
     * then registers the listener through the dialog class's static setter.
     */
    public void openPwdDialog() {
        Intent dialog = new Intent(activity, MyPwdPayDialog.class);
        dialog.putExtra("whereStartFrom", 12);
        dialog.putExtra("money", enchashIn.drawCash);
        activity.startActivity(dialog);
        MyPwdPayDialog.setOnPasswordListener(new PayPasswordListener(this));
    }

    protected void submitEnchash() {
        new MeApi(activity).enchash(this.enchashIn, new EnchashResultCallback(this));
    }

    /**
     * drawType 1 keeps the withdrawal screen open, sets resultCode 1001 and passes the bank
     * details; other draw types close that screen through closeEnchashActivity, which sets
     * resultCode 1002, and pass either the whole result with whereStartFrom 106 or the bank
     * details. A billCash of "0.00" parses to 0 and so takes the bank-details path.
     */
    protected void onEnchashSuccess(MeEnchashOut result) {
        //刷新数据
        MeUtils.refreshMask = 1023;
        new MeUtils().loadMeInfo(activity);
        Intent intent = new Intent(activity, MeCommitSuccessActivity.class);
        Logger.d("mMeEnchashIn.billMoney", enchashIn.billMoney);
        if (enchashIn.drawType == 1) {
            MeUtils.resultCode = 1001;
            putBankExtras(intent);
        } else {
            // Any nonzero amount, fractions such as "0.99" included, takes the bill-result path.
            if (!TextUtils.isEmpty(result.billCash) && Double.parseDouble(result.billCash) != 0) {
                closeEnchashActivity();
                intent.putExtra("whereStartFrom", 106);
                intent.putExtra("MeEnchashOut", result);
            } else {
                putBankExtras(intent);
                closeEnchashActivity();
            }
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * resultCode is set even when ActivityHelper finds no open withdrawal screen to finish.
     */
    private void closeEnchashActivity() {
        MeUtils.resultCode = 1002;
        MeEnchashmentActivityNew enchashActivity = AppConfig.ActivityHelper.findActivity(MeEnchashmentActivityNew.class);
        if (enchashActivity != null) {
            enchashActivity.finish();
        }
    }

    private void putBankExtras(Intent intent) {
        intent.putExtra("whereStartFrom", 12);
        intent.putExtra("bankBkname", enchashIn.bankName);
        intent.putExtra("bankNo", enchashIn.bankNum);
        intent.putExtra("amount_of_money_text", enchashIn.drawCash);
    }

    /**
     * Reloads wallet info and sets the shared codes before routing: buyType 0 shows the success
     * screen with the paid cash, 1 opens the order confirmation with the order number, and 2 shows
     * the success screen with the VIP end date, overrides resultCode with 108 and also finishes
     * any open join-member screen. Any other buyType starts nothing and leaves the activity open.
     */
    public void onPaySuccess(Activity activity, MePayInfoIn payInfo, String vipEndTime) {
        new MeUtils().loadMeInfo(activity);
        AppConfig.verbose = true;
        MeUtils.resultCode = 1001;
        MeUtils.refreshMask = 1023;
        Intent intent = null;

        switch (payInfo.buyType) {

            case 0:

                intent = new Intent(activity, MeCommitSuccessActivity.class);
                intent.putExtra("whereStartFrom", 21332);
                intent.putExtra("PAY_CASH", payInfo.payCash);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 1:

                intent = new Intent(activity, OrderSubmitOkActivity.class);
                intent.putExtra("Order_id", payInfo.orderSn);
                activity.startActivity(intent);
                activity.finish();
                break;

            case 2:
                intent = new Intent(activity, MeCommitSuccessActivity.class);
                intent.putExtra("whereStartFrom", 21332);
                intent.putExtra("VIP_END_DATE", vipEndTime);
                activity.startActivity(intent);

                MeUtils.resultCode = 108;
                MeJoinMemberActivity joinActivity = AppConfig.ActivityHelper.findActivity(MeJoinMemberActivity.class);
                if (joinActivity != null) {
                    joinActivity.finish();
                }
                activity.finish();
                break;

            default:
                break;
        }
    }

}
