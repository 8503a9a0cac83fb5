/*
 * Shows the wallet balance and routes each wallet row to its screen. On every resume the cached
 * balance in MeUtils is shown at once and then refreshed from the server. A click picks the target
 * activity by view id and starts it only when one was chosen, so a refused withdrawal does
 * nothing.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.mfc.R;

import org.json.JSONObject;

/**
 * The personal wallet: the balance, and the entries to recharge, withdraw, records, bank cards,
 * coupons and the pay password. Withdrawing needs a lawyer to be authenticated (request 144).
 */
public class MeWalletActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Every id here gets this activity as its click listener, and onClick needs a case for each.
	 */
	private static final int[] ROWS = {R.id.wallet_recharge, R.id.wallet_withdraw, R.id.wallet_records,
			R.id.wallet_cards, R.id.wallet_coupons, R.id.wallet_pay_password};
	private TextView cashView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_wallet_activity);
		MeUtils.setTitleResAndBack(this, R.string.my_wallet);
		cashView = (TextView) findViewById(R.id.wallet_cash);
		for (int id : ROWS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cached value covers the wait for the reply below, and it stays shown when the reply
		// has no meRes.
		cashView.setText(MeUtils.walletCash);
		new MeUtils().loadMeInfo(this);
		// Sent with the user type and without a dialog, so returning to the screen does not block
		// it.
		new ApiRequest(this, new JSONObject(), "getMeInfo", true, false, new ApiRequest.ApiCallback() {
			public void onSuccess(int status, int errCode, String message, JSONObject result) {
				JSONObject meRes = result.optJSONObject("meRes");
				if (meRes != null) {
					cashView.setText(meRes.optString("walletCash"));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.wallet_recharge:
			intent = new Intent(this, MePayActivity.class);
			break;
		case R.id.wallet_withdraw:
			// When the check fails, intent stays null and nothing is started below.
			if (new MeUtils().checkAuthStatus(this, 144)) {
				intent = new Intent(this, MeEnchashmentActivityNew.class);
				intent.putExtra("whereStartFrom", 3);
			}
			break;
		case R.id.wallet_records:
			intent = new Intent(this, MePayAndRechargeListActivity.class);
			intent.putExtra("whereStartFrom", 3);
			break;
		case R.id.wallet_cards:
			intent = new Intent(this, MeMyBankCardActivity.class);
			break;
		case R.id.wallet_coupons:
			intent = new Intent(this, MeCouponActivityNew.class);
			break;
		case R.id.wallet_pay_password:
			intent = new Intent(this, MePayPasswrodSettingActivity.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivityToBase(intent, false);
		}
	}
}
