/*
 * Starts the login activity from the host tab fragment, using the fragment's activity as the
 * Intent's context.
 */
package com.dranonia.im.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dranonia.fabao.home.activity.LoginFabaoActivity;

/** 未登录提示上的“去登录” */
class LoginButtonClickListener implements View.OnClickListener {
	final MainFragment fragment;

	LoginButtonClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(), LoginFabaoActivity.class));
	}
}
