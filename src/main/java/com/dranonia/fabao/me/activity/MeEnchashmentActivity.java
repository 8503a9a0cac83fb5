/*
 * Lets a user request a cash withdrawal to a bank card in one of two modes, chosen by the
 * "whereStartFrom" Intent extra: 3 for the personal wallet and 2 for the business account.
 * onCreate builds the views. If MeUtils.loadMeInfo succeeds, it then fetches the card for that
 * mode through ApiRequest, with a callback that holds this activity. The next button checks the
 * card, the amount, the mode's minimum and the balance, then opens MyPwdPayDialog after
 * registering an EnchashPayListener. A card picked in MeMyBankCardActivity comes back through
 * onActivityResult, and onResume reloads the default card when MeUtils.resultCode holds 1006.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.fabao.home.view.MyPwdPayDialog;
import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;

import org.json.JSONObject;

public class MeEnchashmentActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Request code for the card picker; onActivityResult does not check it, so any non-cancelled
	 * result is read as a card choice.
	 */
	private final int typeNormal = 1;
	/**
	 * Entry mode values compared with the "whereStartFrom" extra; the same values are forwarded to
	 * MeEnchashmentRecordActivity, which treats 2 as business history.
	 */
	private final int whereFromWithdraw = 3;
	private final int whereFromBusiness = 2;
	private final int whereFromBank = 1;
	/**
	 * Sent to MyPwdPayDialog as its own "whereStartFrom" extra.
	 */
	private final int payDialogStartFrom = 12;

	private TextView overageView;
	TextView bankNameView, bankCardNoView;
	ImageView bankLogoView;
	private RelativeLayout bankCardLayout;
	private Button saveButton;
	/**
	 * Set by the card picker result; bankCardNo holds the full number while the view shows only
	 * its last four digits.
	 */
	String bankName, bankCardNo;
	Double amount;

	/**
	 * Holds -1 until onCreate reads the extra, and stays -1 when the extra is absent, which
	 * matches neither mode.
	 */
	int whereStartFrom = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_enchashment_activity);

		// initViews runs before whereStartFrom is read, so its mode check sees -1 and shows
		// walletCash; initBusinessMode later replaces the label and balance for business mode.
		initViews();

		whereStartFrom = getIntent().getIntExtra("whereStartFrom", -1);

		// A card is loaded only when loadMeInfo returns true; mode 1 or a missing extra loads no
		// card.
		if (new MeUtils().loadMeInfo(this)) {
			switch (whereStartFrom) {
			case whereFromBusiness:
				initBusinessMode();
				break;
			case whereFromWithdraw:
				loadUserBankcard();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Business mode shows the business balance, makes the card row unclickable, hides its arrow,
	 * and asks the server for the lawyer's public account with an empty request body.
	 */
	private void initBusinessMode() {
		((TextView) findViewById(R.id.me_tv_overage)).setText(""
				+ getString(R.string.business_money) + "：");
		overageView.setText(MeUtils.walletNowCash);
		bankCardLayout.setClickable(false);
		findViewById(R.id.into_icon).setVisibility(View.INVISIBLE);

		JSONObject temp = new JSONObject();
		new ApiRequest(this, temp, "getLawyerPublicBank", false,
				new LawyerBankCallback(this));
	}

	/**
	 * Fetches the user's default card; onResume also calls it to refresh after a card change.
	 */
	private void loadUserBankcard() {
		JSONObject temp = new JSONObject();
		new ApiRequest(this, temp, "getUserDefBankcard", false,
				new UserBankCallback(this));
	}

	private void initViews() {
		((TextView) findViewById(R.id.chart_title)).setText(getResources()
				.getString(R.string.enchashment));
		saveButton = (Button) findViewById(R.id.chart_save);
		saveButton.setText(getResources().getString(
				R.string.enchashment_record));
		saveButton.setOnClickListener(this);
		Button nextButton = (Button) findViewById(R.id.me_bt_button_model);
		nextButton.setText(getResources().getString(R.string.next));

		MeUtils.showUserAvatar((ImageView) findViewById(R.id.me_iv_headicon));

		overageView = (TextView) findViewById(R.id.me_tv_overage_NO);
		if (whereStartFrom == whereFromBusiness) {
			((TextView) findViewById(R.id.me_tv_overage))
					.setText(getString(R.string.business_money));
			overageView.setText(MeUtils.walletNowCash);
		} else
			overageView.setText(MeUtils.walletCash);

		bankNameView = (TextView) findViewById(R.id.bank_name);
		bankCardNoView = (TextView) findViewById(R.id.bankcard_NO);

		findViewById(R.id.iv_goback).setOnClickListener(this);
		saveButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// The row opens the picker only in withdraw mode; business mode also makes it unclickable.
		bankCardLayout = (RelativeLayout) findViewById(R.id.mybankcard_layout);
		bankCardLayout.setOnClickListener(this);

		bankLogoView = (ImageView) findViewById(R.id.bank_logo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			this.finish();
			break;
		case R.id.chart_save:
			Intent intent = new Intent(this, MeEnchashmentRecordActivity.class);
			// The record screen gets 2 for business and 3 for every other mode, including mode 1
			// and a missing extra.
			if (whereStartFrom == whereFromBusiness)
				intent.putExtra("whereStartFrom", whereFromBusiness);
			else
				intent.putExtra("whereStartFrom", whereFromWithdraw);
			startActivityToBase(intent, false);
			break;
		case R.id.mybankcard_layout:
			if (whereStartFrom == whereFromWithdraw) {
				intent = new Intent(this, MeMyBankCardActivity.class);
				intent.putExtra("defaultBackCardNo", bankCardNo);
				startActivityForResult(intent, typeNormal);
			}
			break;
		case R.id.me_bt_button_model:
			// These locals shadow the bankName and bankCardNo fields; bankCardNo here is the
			// masked view text, such as "尾号:5678", not the full number.
			String bankName = bankNameView.getText().toString().trim();
			String amountInput = ((EditText) findViewById(R.id.amount_of_money_content))
					.getText().toString().trim();
			String bankCardNo = bankCardNoView.getText().toString().trim();

			// Checks run in order: card chosen, amount not empty, amount parsable. Each failure
			// shows a toast and returns.
			if (TextUtils.isEmpty(bankName)) {
				ToastUtil.showReusableToast(this, getResources().getString(
						R.string.chose_valid_bankcard));
				return;
			} else if (TextUtils.isEmpty(amountInput)) {
				ToastUtil.showReusableToast(this, getResources().getString(
						R.string.input_money_amount));
				return;
			} else {
				try {
					amount = new Double(amountInput);
					// Rounds to cents: 123.456 times 100 is 12345.6, which rounds to 12346 and
					// divides back to 123.46.
					amount = Math.round(amount * 100.0) / 100.0;
				} catch (java.lang.NumberFormatException npe) {
					ToastUtil.showReusableToast(this,
							getString(R.string.input_money_amount));
					return;
				}
			}
			String maxAmount = "";
			// The minimum is 500 for business and 50 for withdraw; maxAmount is that mode's
			// balance string from MeUtils and stays empty for any other mode.
			switch (whereStartFrom) {
			case whereFromBusiness:
				if (amount < 500.0) {
					ToastUtil.showReusableToast(this,
							getString(R.string.less_than_500));
					return;
				}
				maxAmount = MeUtils.walletNowCash;
				break;
			case whereFromWithdraw:
				if (amount < 50.0) {
					ToastUtil.showReusableToast(this,
							getString(R.string.less_than_50));
					return;
				}
				maxAmount = MeUtils.walletCash;
				break;
			default:
				break;
			}

			// The amount goes out as the Double's string, so 123.46 stays "123.46" but 100 becomes
			// "100.0".
			if (new MeUtils().checkBalanceEnough(this, "" + amount, maxAmount,
					102)) {
				Intent dialogIntent = new Intent(this, MyPwdPayDialog.class);
				dialogIntent.putExtra("whereStartFrom", payDialogStartFrom);
				dialogIntent.putExtra("money", "" + amount);
				// The listener is set statically on MyPwdPayDialog before the dialog starts and
				// carries the bank name and the masked card text.
				MyPwdPayDialog.setPayListener(new EnchashPayListener(this, bankName, bankCardNo));
				startActivityToBase(dialogIntent, false);
			}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED, such as RESULT_OK, is handled. A non-null data
		// Intent is then required.
		if (resultCode != RESULT_CANCELED) {
			bankName = data.getStringExtra("bankname");
			if (TextUtils.isEmpty(bankName))
				ToastUtil.showReusableToast(this,
						getString(R.string.invalid_banck));
			else {
				bankNameView.setText(bankName);
				bankLogoView.setImageResource(MeUtils.getBankLogoId(this,
						bankName));
				// Only the last four digits are shown: "6222020012345678" displays as "尾号:5678". A
				// shorter number is rejected with a toast after the name and logo have already
				// been updated.
				bankCardNo = data.getStringExtra("bankcardNO");
				if (bankCardNo.length() < 4) {
					ToastUtil.showReusableToast(this,
							getString(R.string.invalid_banck));
					return;
				}
				bankCardNoView.setText("尾号:"
						+ bankCardNo.substring(bankCardNo.length() - 4));
			}
		}
	}

	@Override
	protected void onResume() {
		// In withdraw mode, when the shared MeUtils.resultCode holds 1006, the card display is
		// cleared and reloaded. Resetting the code to 0 makes this run once per signal.
		if (whereStartFrom == whereFromWithdraw
				&& MeUtils.resultCode == 1006) {
			bankNameView.setText("");
			bankCardNoView.setText("");
			bankLogoView.setImageResource(0);
			loadUserBankcard();
			MeUtils.resultCode = 0;
		}
		super.onResume();
	}
}
