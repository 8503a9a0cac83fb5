/*
 * Click handler of the order row on FabaoOrderFragment. With a login, it starts OrderNewFragment
 * as an activity from the fragment; otherwise it only asks LoginManager to log in from the
 * fragment's activity, and the list is not opened by this tap.
 */
package com.dranonia.fabao.home.fragment;

import android.content.Intent;
import android.view.View;

import com.dranonia.fabao.order.fragment.OrderNewFragment;
import com.dranonia.im.imservice.callback.LoginManager;

/**
 * The users' order row (roles 0 and 1): the order list, after logging in.
 */
class OrderLayoutClickListener implements View.OnClickListener {

	OrderLayoutClickListener(FabaoOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (LoginManager.getInstance().isLogin()) {
			this.fragment.startActivity(new Intent(this.fragment.getActivity(), OrderNewFragment.class));
		} else {
			LoginManager.getInstance().login(this.fragment.getActivity());
		}
	}

	final FabaoOrderFragment fragment;
}
