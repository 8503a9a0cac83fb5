/*
 * Hosts the settings fragment layout and adds no behavior of its own; onDestroy only hands off to
 * the base class.
 */
package com.dranonia.im.ui.activity;

import android.os.Bundle;

import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.mfc.R;

public class SettingActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_fragment_activity_setting);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
