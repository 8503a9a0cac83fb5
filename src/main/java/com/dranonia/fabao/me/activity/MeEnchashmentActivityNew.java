/*
 * Collects a bank-card withdrawal in two steps: validateInput checks the card, the amount, the
 * mode's minimum and the balance, and submitWithdraw packs the result into a MeEnchashIn. The mode
 * comes from the "whereStartFrom" extra (1 bank, 2 business, 3 withdraw). onCreate fetches a card
 * for modes 2 and 3 once MeUtils.loadMeInfo succeeds. Mode 1 goes straight to
 * MeWithdrawController's password dialog, while the other modes pass the request to
 * MeEnchashPreviewActivity. Card choices return through onActivityResult, and onResume reloads the
 * default card when MeUtils.resultCode is 1006.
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

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.me.wallet.MeWithdrawController;
import com.dranonia.fabao.order.entity.me.MeEnchashIn;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class MeEnchashmentActivityNew extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Request code for MeMyBankCardActivity; onActivityResult does not check it.
	 */
	private final int typeNormal = 1;
	
	private final int whereFromWithdraw = 3;
	private final int whereFromBusiness = 2;
	/**
	 * Mode 1 is the only mode whose request goes straight to the password dialog with drawType 1.
	 * It has no minimum amount and loads no card in onCreate.
	 */
	private final int whereFromBank = 1;
	private final int payDialogStartFrom = 12;

	private TextView overageView;
	TextView bankNameView, bankCardNoView;
	ImageView bankLogoView;
	private RelativeLayout bankCardLayout;
	private Button saveButton;
	/**
	 * Read from the view during validation and sent in MeEnchashIn; separate from bankName, which
	 * holds the picker's result.
	 */
	private String selectedBankName;
	/**
	 * bankCardNo keeps the full number from the picker and is what submitWithdraw sends, not the
	 * masked text shown in the view.
	 */
	String bankName, bankCardNo;
	/**
	 * Set by validateInput, rounded to cents, and formatted by submitWithdraw.
	 */
	private Double amount;
	private int whereStartFrom = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_enchashment_activity);

		// initViews runs while whereStartFrom is still -1, so it shows walletCash;
		// initBusinessMode replaces this in mode 2.
		initViews();

		whereStartFrom = getIntent().getIntExtra("whereStartFrom", -1);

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
	 * Business mode shows the business balance, disables the card row and hides its arrow, then
	 * requests the lawyer's public account.
	 */
	private void initBusinessMode() {
		((TextView) findViewById(R.id.me_tv_overage)).setText(""
				+ getString(R.string.business_money) + "：");
		overageView.setText(MeUtils.walletNowCash);
		bankCardLayout.setClickable(false);
		findViewById(R.id.into_icon).setVisibility(View.INVISIBLE);

		JSONObject temp = new JSONObject();
		new ApiRequest(this, temp, "getLawyerPublicBank", false,new NewLawyerBankCallback(this));
	}

	/**
	 * Called from onCreate in withdraw mode and again from onResume after a card change.
	 */
	private void loadUserBankcard() {
		JSONObject temp = new JSONObject();
		new ApiRequest(this, temp, "getUserDefBankcard", false,new NewUserBankCallback(this));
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
			if (whereStartFrom == whereFromBusiness)
				intent.putExtra("whereStartFrom", whereFromBusiness);
			else
				intent.putExtra("whereStartFrom", whereFromWithdraw);
			startActivityToBase(intent, false);
			break;
		case R.id.mybankcard_layout:
			// Only withdraw mode lets the user pick a card.
			if (whereStartFrom == whereFromWithdraw) {
				intent = new Intent(this, MeMyBankCardActivity.class);
				intent.putExtra("defaultBackCardNo", bankCardNo);
				startActivityForResult(intent, typeNormal);
			}
			break;
		case R.id.me_bt_button_model:
			// When validation fails, submitWithdraw returns after the toast; the fall-through into
			// default only breaks.
			submitWithdraw();
		default:
			break;
		}
	}

	/**
	 * Builds a MeEnchashIn from the fields that validateInput has just set, so the two must run in
	 * that order. Mode 1 sends it with drawType 1 through MeWithdrawController's password dialog;
	 * every other mode sends drawType 2 to the preview screen.
	 */
	private void submitWithdraw() {
		if(!validateInput()) return;
		MeEnchashIn in =  new MeEnchashIn();
		in.bankName  = selectedBankName;
		in.bankNum  = bankCardNo;
		// DecimalFormat(".00") forces two decimals and drops a zero integer part: 123.5 gives
		// "123.50", and 0.5 gives ".50".
		in.drawCash  = new DecimalFormat(".00").format(amount);
		if(whereStartFrom == this.whereFromBank){
			in.drawType  = 1;
			new MeWithdrawController(this, in).openPwdDialog();
		}else{
			in.drawType  = 2;
			Intent intent  = new  Intent(this, MeEnchashPreviewActivity.class);
			intent.putExtra("MeEnchashIn", in);
			startActivityToBase(intent, false);		
		}				
	}
	
	/**
	 * Returns true only when every check passes. As side effects it stores selectedBankName and
	 * amount, which submitWithdraw reads.
	 */
	private boolean validateInput(){
		boolean valid = true;
		selectedBankName = bankNameView.getText().toString().trim();
		String amountInput = ((EditText) findViewById(R.id.amount_of_money_content))
				.getText().toString().trim();
		bankCardNoView.getText().toString().trim();

		if (TextUtils.isEmpty(selectedBankName)) {
			ToastUtil.showReusableToast(this, getResources().getString(
					R.string.chose_valid_bankcard));
			valid = false;
		} else if (TextUtils.isEmpty(amountInput)) {
			ToastUtil.showReusableToast(this, getResources().getString(
					R.string.input_money_amount));
			valid = false;
		} else {
			try {
				amount = new Double(amountInput);
				// Rounds to cents: 99.999 becomes 9999.9, rounds to 10000, and divides back to
				// 100.0.
				amount = Math.round(amount * 100.0) / 100.0;
			} catch (java.lang.NumberFormatException npe) {
				ToastUtil.showReusableToast(this,
						getString(R.string.input_money_amount));
				return false;
			}
			String maxAmount = "";
			// The minimum is 500 for business and 50 for withdraw; other modes, mode 1 included,
			// have no minimum and pass an empty maxAmount.
			switch (whereStartFrom) {
			case whereFromBusiness:
				if (amount < 500.0) {
					ToastUtil.showReusableToast(this,
							getString(R.string.less_than_500));
					return false;
				}
				maxAmount = MeUtils.walletNowCash;
				break;
			case whereFromWithdraw:
				if (amount < 50.0) {
					ToastUtil.showReusableToast(this,
							getString(R.string.less_than_50));
					return false;
				}
				maxAmount = MeUtils.walletCash;
				break;
			default:
				break;
			}

			// The result is the balance check, with the amount given as the Double's string, such
			// as "100.0".
			valid = new MeUtils().checkBalanceEnough(this, "" + amount, maxAmount,
					102);
		}
		return valid;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED is handled, and data must then be non-null.
		if (resultCode != RESULT_CANCELED) {
			bankName = data.getStringExtra("bankname");
			if (TextUtils.isEmpty(bankName))
				ToastUtil.showReusableToast(this,
						getString(R.string.invalid_banck));
			else {
				bankNameView.setText(bankName);
				bankLogoView.setImageResource(MeUtils.getBankLogoId(this,
						bankName));
				// Only the last four digits are shown: "6222020012345678" becomes "尾号:5678".
				// Numbers under four characters are rejected after the name and logo have already
				// been set.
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
		// In withdraw mode, when MeUtils.resultCode holds 1006, the card display is cleared and
		// reloaded. Resetting the code to 0 makes this happen once per signal.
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
