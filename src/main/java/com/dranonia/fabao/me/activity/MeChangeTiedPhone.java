/*
 * One form serves two purposes, picked from the whereStartFrom extra: 2 resets the pay password,
 * and anything else changes the bound phone. On submit, the phone and the encrypted login password
 * are sent to resetPayPassword or changePhone; the reset also sends the new pay password. Success
 * updates the matching local state, shows a toast and closes the screen.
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
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the bound phone (whereStartFrom 123), confirmed by the login password; or (2) resets a
 * forgotten pay password, proven by the bound phone and the login password.
 */
public class MeChangeTiedPhone extends BaseFragmentActivity implements View.OnClickListener {
	private static final int FORGET_PAY_PASSWORD = 2;
	private boolean forget;
	private EditText phoneInput, passwordInput, payPasswordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_change_tied_phone_activity);
		// The default 123 matters only because it is not 2, so a launch without the extra opens
		// the phone-change form.
		forget = getIntent().getIntExtra("whereStartFrom", 123) == FORGET_PAY_PASSWORD;
		MeUtils.setTitleResAndBack(this, forget ? R.string.forget_pay_password : R.string.change_tied_phone);
		phoneInput = (EditText) findViewById(R.id.phone_input);
		passwordInput = (EditText) findViewById(R.id.password_input);
		payPasswordInput = (EditText) findViewById(R.id.new_pay_password);
		// The new pay password field is shown only in the reset flow; in the phone flow its text
		// is never read.
		payPasswordInput.setVisibility(forget ? View.VISIBLE : View.GONE);
		findViewById(R.id.me_bt_button_model).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String phone = phoneInput.getText().toString().trim();
		JSONObject params = new JSONObject();
		try {
			params.put("phone", phone);
			params.put("password", new String(Security.getInstance().EncryptPass(passwordInput.getText().toString().trim())));
			if (forget) {
				params.put("payPassword", payPasswordInput.getText().toString().trim());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new ApiRequest(this, params, forget ? "resetPayPassword" : "changePhone", false, true, new RequestCallback() {
			public void onSuccess(JSONObject result) {
				// A successful reset leaves payPasswordState at 1.
				if (forget) {
					MeUtils.payPasswordState = 1;
				} else {
					// The phone captured when the button was tapped, not the field's current text,
					// is written into the session's login info.
					UserSession.getInstance().getLoginInfo().setPhone(phone);
				}
				ToastUtil.showReusableToast(MeChangeTiedPhone.this, getString(R.string.modify_success));
				finish();
			}

			public void onFailure(CommonMessage msg) {
				ToastUtil.showReusableToast(MeChangeTiedPhone.this, msg.message);
			}
		});
	}
}
