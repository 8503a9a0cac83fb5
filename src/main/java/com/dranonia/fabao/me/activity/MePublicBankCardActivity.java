/*
 * Shows the lawyer's public bank account in read-only fields. The three text fields are disabled,
 * and a "getLawyerPublicBank" request with empty parameters is passed to PublicBankInfoCallback.
 * Back is the only action.
 */
package com.dranonia.fabao.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.mfc.R;

import org.json.JSONObject;

public class MePublicBankCardActivity extends BaseFragmentActivity implements View.OnClickListener {
	EditText officeTelephone;
	EditText officeBankcard;
	EditText officeName;
	TextView bankName;
	ImageView bankLogo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_public_bankcard_activity);
		initViews();
		// loadBankInfo has to follow initViews, since it disables the fields that initViews looks
		// up.
		loadBankInfo();
	}
	private void loadBankInfo() {
		new ApiRequest(this, new JSONObject(), "getLawyerPublicBank", false, new PublicBankInfoCallback(this));
		// The fields are disabled right after the request is sent, whatever the response.
		officeName.setEnabled(false);
		officeTelephone.setEnabled(false);
		officeBankcard.setEnabled(false);
		officeBankcard.setEnabled(false);
	}
	
	private void initViews() {
        TextView titleView = ((TextView)findViewById(R.id.chart_title));
        titleView.setText(getResources().getString(R.string.lawyer_public_bankcard));
        findViewById(R.id.chart_save).setVisibility(View.GONE);
		findViewById(R.id.iv_goback).setOnClickListener(this);
		officeName = (EditText)findViewById(R.id.office_name);
		officeTelephone = (EditText)findViewById(R.id.office_telephone);
		officeBankcard = (EditText)findViewById(R.id.office_bankcard);
		bankName = (TextView)findViewById(R.id.bank_name);
		bankLogo = (ImageView)findViewById(R.id.bank_logo);
		officeBankcard.setEnabled(false);
		officeName.setEnabled(false);
		officeTelephone.setEnabled(false);
	}

	/**
	 * Only the back arrow is given this listener, so it is the only case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;
		}
	}
}
