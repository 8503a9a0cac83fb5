/*
 * Collects a suggestion text and a contact line, sends both as one saveSuggestion request when the
 * submit button is tapped, and closes the screen once the server accepts it. A failure leaves the
 * screen and its input in place, with the server's message shown.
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
import com.dranonia.mfc.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a suggestion or complaint (with an optional contact) to the service team.
 */
public class MeSugestionAndComplainActivity extends BaseFragmentActivity implements View.OnClickListener {
	private EditText contentInput, contactInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_suggestion_activity);
		MeUtils.setTitleResAndBack(this, R.string.suggestion_and_complain);
		contentInput = (EditText) findViewById(R.id.suggestion_content);
		contactInput = (EditText) findViewById(R.id.suggestion_contact);
		findViewById(R.id.me_bt_button_model).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both fields are trimmed and sent even when empty; a JSONException here only logs, and
		// the request still goes out.
		JSONObject params = new JSONObject();
		try {
			params.put("content", contentInput.getText().toString().trim());
			params.put("contact", contactInput.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// No user type is added, and a progress dialog is shown while the call runs.
		new ApiRequest(this, params, "saveSuggestion", false, true, new RequestCallback() {
			public void onSuccess(JSONObject result) {
				ToastUtil.showReusableToast(MeSugestionAndComplainActivity.this, getString(R.string.suggestion_sent));
				finish();
			}

			public void onFailure(CommonMessage msg) {
				ToastUtil.showReusableToast(MeSugestionAndComplainActivity.this, msg.message);
			}
		});
	}
}
