/*
 * Sets the user info fragment layout as its content; everything else is inherited from the base
 * fragment activity.
 */
package com.dranonia.im.ui.activity;

import android.os.Bundle;

import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.mfc.R;

public class UserInfoActivity extends BaseFragmentActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_fragment_activity_userinfo);
	}
}
