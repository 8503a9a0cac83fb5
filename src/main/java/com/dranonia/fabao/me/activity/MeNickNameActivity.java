/*
 * Single-line edit screen reused for several profile fields. The int extra "whereStartFrom" picks
 * the field, and for nickname and signature the logged-in user's type also picks the title, hint
 * and length cap. initView sets up the one EditText once, prefilled from the "orignText" extra.
 * onClick then either cancels or hands the trimmed text back on the launching intent as the
 * "nickname" extra with RESULT_OK. Email entries must pass a format check before they are
 * returned.
 */
package com.dranonia.fabao.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.session.DensityUtils;
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;

public class MeNickNameActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private EditText nickNameInput;
	TextView remainWordView;
	/**
	 * Read once from the session in initView. Type 0, type 1, and types 2 and 3 get different
	 * titles, hints and caps in the nickname and signature branches.
	 */
	private int userType;

	// 入口类型，由 "whereStartFrom" 传入
	private final int startFromOtherBank = 222, startFromDefault = 111,
			startFromNickName = 1, startFromSignature = 2, startFromPhone = 4,
			startFromEmail = 6, startFromEleven = 11, startFromOneHundredOne = 101;

	/**
	 * Set in the signature branch to the same number as that branch's LengthFilter, so the label
	 * and the real cap always agree.
	 */
	int maxWordCount = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_nick_name_activity);
		initView();
	}

	/**
	 * May become null when the extra is absent. onClick tests it with TextUtils.isEmpty before
	 * calling equals, so null is handled.
	 */
	private String originalText = "";

	@SuppressLint("InlinedApi")
	private void initView() {
		nickNameInput = (EditText) findViewById(R.id.nickName);
		TextView title = (TextView) findViewById(R.id.chart_title);
		userType = UserSession.getInstance().getLoginInfo().getUserType().shortValue();

		originalText = getIntent().getStringExtra("orignText");
		if (!TextUtils.isEmpty(originalText)) {
			nickNameInput.setText(originalText);
		}

		// Any other value, including 111 when the extra is missing, leaves the layout's title and
		// hint unchanged and installs no length filter here.
		switch (getIntent().getIntExtra("whereStartFrom", startFromDefault))
		{
		case startFromNickName:
			switch (userType) {
			case 0:
				title.setText(R.string.nick_name);
				// setFilters replaces the whole filter array. The cap applies only to edits made
				// after this point, so text already prefilled above is not shortened.
				nickNameInput
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								6) });
				break;
			case 1:
				title.setText(R.string.company_full_name);
				nickNameInput.setHint(getResources().getString(
						R.string.input_your)
						+ getResources().getString(
								R.string.company_full_name));
				nickNameInput
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								20) });
				break;

			// Types 2 and 3 share their labels, and this branch sets no length filter.
			case 2:
			case 3:
				title.setText(R.string.real_name);
				nickNameInput.setHint(getResources().getString(
						R.string.input_your)
						+ getResources().getString(R.string.real_name));
				break;
			}
			break;
		case startFromSignature:
			// Makes the box taller for multi-line signature text; 150 is converted from dp to
			// pixels for the current screen.
			nickNameInput.setMinHeight(DensityUtils.getInstance(MeNickNameActivity.this)
					.dipToPx(150));
			remainWordView = (TextView) findViewById(R.id.remain_word);
			remainWordView.setVisibility(android.view.View.VISIBLE);
			// remainWordView is looked up only in this branch, so it stays null for every other
			// entry type.
			nickNameInput.addTextChangedListener(new NickNameTextWatcher(this));
			switch (userType) {
			case 0:
				title.setText(R.string.personality_signature);
				nickNameInput.setHint(getResources().getString(
						R.string.input_your)
						+ getResources().getString(
								R.string.personality_signature));
				nickNameInput
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								20) });
				maxWordCount = 20;
				// For user type 1 this reads "最多输入50字", matching LengthFilter(50).
				remainWordView.setText("最多输入" + maxWordCount + "字");
				break;
			case 1:
				title.setText(R.string.company_discription);
				nickNameInput.setHint(getResources().getString(
						R.string.input_your)
						+ getResources().getString(
								R.string.company_discription));
				nickNameInput
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								50) });
				maxWordCount = 50;
				remainWordView.setText("最多输入" + maxWordCount + "字");
				break;
			case 2:
			case 3:
				title.setText(R.string.discription);
				nickNameInput.setHint(getResources().getString(
						R.string.input_your)
						+ getResources().getString(R.string.discription));
				nickNameInput
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								200) });
				maxWordCount = 200;
				remainWordView.setText("最多输入" + maxWordCount + "字");
				break;
			}
			break;
		case startFromPhone:
			nickNameInput
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							12) });
			title.setText(R.string.telephone);
			nickNameInput.setHint(getResources().getString(R.string.input_your)
					+ getResources().getString(R.string.telephone));
			// Brings up the phone keypad. Input is capped at 12 characters.
			nickNameInput.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case startFromEmail:
			title.setText(R.string.email);
			nickNameInput.setHint(getResources().getString(R.string.input_your)
					+ getResources().getString(R.string.email));
			nickNameInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			nickNameInput
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							28) });
			break;
		case startFromOtherBank:
			title.setText(R.string.other_bank);
			nickNameInput.setHint(R.string.input_bank_name);
			nickNameInput
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							20) });
			break;
		}
		// Puts the cursor after any prefilled text. This must run after the setText above, or the
		// selection would be at position 0.
		nickNameInput.setSelection(nickNameInput.getText().toString().length());
		findViewById(R.id.iv_goback).setOnClickListener(this);
		findViewById(R.id.chart_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.chart_save:
			// The comparison, the email check and the value returned below all use the trimmed
			// text.
			String modifiedValue = nickNameInput.getText().toString().trim();
			// 内容未修改，直接取消返回
			if (!TextUtils.isEmpty(originalText)
					&& originalText.equals(modifiedValue)) {
				// Unchanged text counts as a cancel. When originalText is empty or absent, any
				// value, even an empty one, goes on to be saved.
				setResult(Activity.RESULT_CANCELED);
				finish();
				break;
			}

			if (getIntent().getIntExtra("whereStartFrom",
					startFromDefault) == startFromEmail) {
				// Quick pre-check before the regex. Both failing paths show the same toast and
				// break out, so the screen stays open for correction.
				if (!modifiedValue.contains("@")
						|| !modifiedValue.contains(".")) {
					ToastUtil.showReusableToast(MeNickNameActivity.this,
							getResources().getString(
									R.string.email_format_wrong));
					break;
				}
				if (!modifiedValue
						.matches("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+")) {
					ToastUtil
							.showReusableToast(
									MeNickNameActivity.this,
									getResources()
											.getString(
													R.string.email_format_wrong));
					break;
				}
			}

			// Reuses the launching intent as the result data, so the caller's own extras come back
			// along with "nickname".
			Intent intent = getIntent();
			intent.putExtra("nickname", modifiedValue);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
}
