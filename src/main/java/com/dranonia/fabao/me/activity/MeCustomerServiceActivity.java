package com.dranonia.fabao.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranonia.config.ServiceUrls;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

/*
 * 客服页面
 */
public class MeCustomerServiceActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_customer_service);
		initViews();
	}

	private void initViews() {
		MeUtils.setTitleResAndBack(this, R.string.custmor_service);
		TextView addressView = (TextView) findViewById(R.id.website_address);
		// website_address shows the site setting; the link opened on tap is that text when the
		// screen is built. Later changes to that text are not picked up.
		addressView.setText(ServiceUrls.customServiceUrl);
		String serviceUrl = addressView.getText().toString();
		View suggestionOrComplain = findViewById(R.id.suggestion_or_complain_layout);
		suggestionOrComplain.setOnClickListener(new SuggestionClickListener(this));
		View website = findViewById(R.id.website);
		website.setOnClickListener(new ServiceUrlClickListener(this, serviceUrl));
	}
}
