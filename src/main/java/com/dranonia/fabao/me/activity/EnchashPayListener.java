/*
 * Turns a confirmed pay password into a withdrawal request. The card number and amount are read
 * from the withdrawal activity's fields, and the password comes from the dialog. On success, the
 * shared account data is reloaded and the result screen replaces the withdrawal screen. On
 * failure, the server message is shown and the screen stays open for another try.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;

import com.dranonia.fabao.home.view.MyPwdPayDialog;
import com.dranonia.fabao.me.api.MeApi;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.order.entity.me.MeEnchashIn;
import com.dranonia.fabao.order.entity.me.MeEnchashOut;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

/**
 * The pay password of the (old) withdrawal screen was entered: the withdrawal to the chosen card is
 * submitted with it, and a success shows the result screen (12).
 */
class EnchashPayListener implements MyPwdPayDialog.OnPasswordListener {
	final MeEnchashmentActivity activity;
	private final String bankName;
	private final String cardText;

	EnchashPayListener(MeEnchashmentActivity activity, String bankName, String cardText) {
		this.activity = activity;
		this.bankName = bankName;
		this.cardText = cardText;
	}

	@Override
	public void onPasswordInput(String password) {
		final MeEnchashIn in = new MeEnchashIn();
		in.bankName = bankName;
		in.bankNum = activity.bankCardNo;
		in.drawCash = "" + activity.amount;
		// drawType is 1 only when the withdrawal screen was opened with whereStartFrom 1; any
		// other value, such as 0 or 3, sends 2.
		in.drawType = activity.whereStartFrom == 1 ? 1 : 2;
		in.password = password;
		new MeApi(activity).enchash(in, new ResultCallback<MeEnchashOut>() {
			@Override
			public void onSuccess(int code, int errCode, String message, MeEnchashOut out) {
				// The static resultCode is set to 1001 before leaving; it is shared state that
				// lives outside this callback.
				MeUtils.resultCode = 1001;
				new MeUtils().loadMeInfo(activity);
				Intent intent = new Intent(activity, MeCommitSuccessActivity.class);
				intent.putExtra("whereStartFrom", 12);
				intent.putExtra("bankBkname", bankName);
				intent.putExtra("bankNo", in.bankNum);
				intent.putExtra("amount_of_money_text", in.drawCash);
				activity.startActivity(intent);
				activity.finish();
			}

			@Override
			public void onFailure(int code, int errCode, String message, String error) {
				ToastUtil.showReusableToast(activity, message);
			}
		});
	}

	@Override
	public void onPasswordDismiss(String password) {
	}
}
