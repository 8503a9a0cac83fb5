/*
 * Click handler of the "My orders" entry on FabaoOrderFragment. With a login, it starts
 * OrderNewFragment as an activity from the fragment; without one, it asks LoginManager to log in
 * from the fragment's activity and does not open the list itself.
 */
package com.dranonia.fabao.home.fragment;

import android.content.Intent;
import android.view.View;

import com.dranonia.fabao.order.fragment.OrderNewFragment;
import com.dranonia.im.imservice.callback.LoginManager;

/**
 * "My orders": the order list, after logging in.
 */
class OrderEntryClickListener implements View.OnClickListener {

	OrderEntryClickListener(FabaoOrderFragment fragment) {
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
