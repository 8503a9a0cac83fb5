/*
 * Activity shown as a pay-password box. It builds its message from EXTRA_MESSAGE, or from the
 * money and whereStartFrom extras, and accepts only a six-digit password. The static listener set
 * before start picks the path: a PasswordCallback sends verifyPayPassword through ApiRequest and
 * reports the answer, while an OnPasswordListener or InputFinishListener gets the password
 * directly and the box closes. Being static, the listeners stay set after the activity ends, until
 * another setter replaces them.
 */
package com.dranonia.fabao.home.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.api.CommonMessage;
import com.dranonia.fabao.me.api.RequestCallback;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay password box. The caller sets one listener statically before starting it. A payment
 * (whereStartFrom 108) has the password checked by the server first and hears onPasswordConfirmed
 * or onPasswordWrong; a withdrawal (12) and a confirmation box (EXTRA_TYPE) hand the password on,
 * and the request that carries it is checked.
 */
public class MyPwdPayDialog extends Activity implements View.OnClickListener {
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_MESSAGE = "message";

	public interface PasswordCallback {
		void onPasswordConfirmed(String password);

		void onPasswordWrong(String password);
	}

	public interface OnPasswordListener {
		void onPasswordInput(String password);

		void onPasswordDismiss(String password);
	}

	public interface InputFinishListener {
		void onInputFinish(String password);
	}

	/**
	 * Each setter clears all three before storing its own, so at most one is set at a time.
	 */
	private static PasswordCallback passwordCallback;
	private static OnPasswordListener passwordListener;
	private static InputFinishListener inputFinishListener;

	private EditText passwordInput;

	public static void setPayPasswordListener(PasswordCallback callback) {
		clear();
		passwordCallback = callback;
	}

	public static void setOnPasswordListener(OnPasswordListener listener) {
		clear();
		passwordListener = listener;
	}

	public static void setPayListener(OnPasswordListener listener) {
		setOnPasswordListener(listener);
	}

	public static void setInputFinishListener(InputFinishListener listener) {
		clear();
		inputFinishListener = listener;
	}

	private static void clear() {
		passwordCallback = null;
		passwordListener = null;
		inputFinishListener = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_pwd_pay_dialog);
		String message = getIntent().getStringExtra(EXTRA_MESSAGE);
		if (message == null) {
			Object money = getIntent().getExtras() == null ? null : getIntent().getExtras().get("money");
			// Without whereStartFrom, the default 108 picks the payment label; only 12 picks the
			// withdrawal label. Example: money 50 with 12 gives the enchashment text, a colon, 50,
			// then the yuan text.
			message = getString(getIntent().getIntExtra("whereStartFrom", 108) == 12 ? R.string.enchashment
					: R.string.pay_way) + "：" + money + getString(R.string.yuan);
		}
		((TextView) findViewById(R.id.pwd_pay_message)).setText(message);
		passwordInput = (EditText) findViewById(R.id.pwd_pay_input);
		((Button) findViewById(R.id.pwd_pay_confirm)).setOnClickListener(this);
		((Button) findViewById(R.id.pwd_pay_cancel)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pwd_pay_cancel) {
			if (passwordListener != null) {
				// Cancel gives an OnPasswordListener an empty password; the other listener kinds
				// are not told.
				passwordListener.onPasswordDismiss("");
			}
			finish();
			return;
		}
		final String password = passwordInput.getText().toString().trim();
		// Needs exactly six digits after trimming; "12345" or "12a456" keeps the box open with a
		// hint.
		if (!password.matches("\\d{6}")) {
			ToastUtil.showReusableToast(this, getString(R.string.input_pay_password));
			return;
		}
		// A verify callback takes precedence, and the box stays open until the server answers.
		if (passwordCallback != null) {
			verify(password);
			return;
		}
		if (passwordListener != null) {
			passwordListener.onPasswordInput(password);
		} else if (inputFinishListener != null) {
			inputFinishListener.onInputFinish(password);
		}
		// The hand-off paths close at once, whether or not a listener was set.
		finish();
	}

	private void verify(final String password) {
		// Captured now, so a later setter call cannot redirect this request's answer.
		final PasswordCallback callback = passwordCallback;
		JSONObject params = new JSONObject();
		try {
			params.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new ApiRequest(this, params, "verifyPayPassword", false, true, new RequestCallback() {
			public void onSuccess(JSONObject result) {
				// On success the box closes before the callback runs.
				finish();
				callback.onPasswordConfirmed(password);
			}

			public void onFailure(CommonMessage msg) {
				// On a wrong password the box stays open, with the input cleared for another try.
				passwordInput.setText("");
				if (!TextUtils.isEmpty(msg.message)) {
					ToastUtil.showReusableToast(MyPwdPayDialog.this, msg.message);
				}
				callback.onPasswordWrong(password);
			}
		});
	}
}
