package com.dranonia.im.ui.activity;

import android.os.Bundle;

import com.dranonia.im.ui.base.TTBaseFragmentActivity;
import com.dranonia.mfc.R;

/**
 * The screen is defined wholly by its layout, and no extras are read here.
 */
public class UserInfoActivity extends TTBaseFragmentActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_fragment_activity_userinfo);
	}
}
