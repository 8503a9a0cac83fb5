/*
 * One form serves two flows, chosen once in onCreate from the whereStartFrom extra and kept in
 * payPassword. A tap checks that the new and confirm entries match, applies that flow's format
 * rule, and then sends either setPayPassword or updatePassword through ApiRequest. Success marks a
 * pay password as set (pay flow only), shows a toast and closes the screen.
 */
package com.dranonia.fabao.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.api.CommonMessage;
import com.dranonia.fabao.me.api.RequestCallback;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.Security;
import com.dranonia.mfc.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the login password, or (whereStartFrom 1) sets or changes the 6-digit pay password. The
 * login password goes out encrypted as at login; a first pay password needs no old one.
 */
public class MeChangePasswordActivity extends BaseFragmentActivity implements View.OnClickListener {
	private boolean payPassword;
	private EditText oldInput, newInput, confirmInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_change_password_activity);
		// Any value other than 1, including a missing extra (default 0), selects the
		// login-password flow.
		payPassword = getIntent().getIntExtra("whereStartFrom", 0) == 1;
		MeUtils.setTitleResAndBack(this, payPassword ? R.string.pay_password : R.string.change_password);
		oldInput = (EditText) findViewById(R.id.old_password);
		newInput = (EditText) findViewById(R.id.new_password);
		confirmInput = (EditText) findViewById(R.id.confirm_password);
		// With payPasswordState 0 there is no old pay password to ask for, so the field is hidden.
		// Its text is still read on submit and goes out as an empty oldPassword.
		if (payPassword && MeUtils.payPasswordState == 0) {
			oldInput.setVisibility(View.GONE);
		}
		findViewById(R.id.me_bt_button_model).setOnClickListener(this);
	}

	private static String encrypt(String password) {
		return new String(Security.getInstance().EncryptPass(password));
	}

	@Override
	public void onClick(View v) {
		String oldPwd = oldInput.getText().toString().trim();
		String newPwd = newInput.getText().toString().trim();
		// The match check runs before any format rule, so a mismatch is reported even when both
		// entries are too short.
		if (!newPwd.equals(confirmInput.getText().toString().trim())) {
			ToastUtil.showReusableToast(this, getString(R.string.password_not_same));
			return;
		}
		JSONObject params = new JSONObject();
		String op;
		try {
			if (payPassword) {
				// Exactly six digits are required: "12345" and "12345a" fail, while "123456"
				// passes.
				if (!newPwd.matches("\\d{6}")) {
					ToastUtil.showReusableToast(this, getString(R.string.input_pay_password));
					return;
				}
				op = "setPayPassword";
				params.put("oldPassword", oldPwd);
				params.put("payPassword", newPwd);
			} else {
				// For the login password only a minimum length of six is enforced; any characters
				// are allowed.
				if (newPwd.length() < 6) {
					ToastUtil.showReusableToast(this, getString(R.string.password_too_short));
					return;
				}
				op = "updatePassword";
				params.put("oldPassword", encrypt(oldPwd));
				params.put("newPassword", encrypt(newPwd));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		new ApiRequest(this, params, op, false, true, new RequestCallback() {
			public void onSuccess(JSONObject result) {
				if (payPassword) {
					MeUtils.payPasswordState = 1;
				}
				ToastUtil.showReusableToast(MeChangePasswordActivity.this, getString(R.string.modify_success));
				finish();
			}

			public void onFailure(CommonMessage msg) {
				ToastUtil.showReusableToast(MeChangePasswordActivity.this, msg.message);
			}
		});
	}
}
