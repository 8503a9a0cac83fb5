package com.dranonia.fabao.home.fragment;

import android.content.Intent;

import com.dranonia.fabao.home.activity.GrabOrderActivity;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.order.entity.RAuthentication;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.dranonia.net.task.ResultCallback;

/**
 * The lawyer's authentication state, asked for when a grab row was tapped: authenticated (2) opens
 * that row's grab list, under review (1) says so, none (0) or refused (3) offers to authenticate.
 */
class AuthCallback extends ResultCallback<RAuthentication> {

	AuthCallback(FabaoOrderFragment fragment) {
		super(fragment.getActivity());
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int status, int errCode, String message, RAuthentication result) {
		MeUtils.authStatus = result.mine;
		switch (result.mine) {
		case 2:
			Intent intent = new Intent(this.fragment.getActivity(), GrabOrderActivity.class);
			// selectedIndex 2, 3, 1, 4 are the rows of orderIndex 0, 1, 2, 3.
			int[] orderIndexes = { -1, 2, 0, 1, 3 };
			intent.putExtra("orderIndex", orderIndexes[this.fragment.selectedIndex]);
			this.fragment.startActivity(intent);
			break;
		case 1:
			this.fragment.showOkDialog(this.fragment.getString(R.string.under_check));
			break;
		case 3:
			this.fragment.showAuthDialog(this.fragment.getString(R.string.fail_check));
			break;
		default:
			this.fragment.showAuthDialog(this.fragment.getString(R.string.have_not_check));
			break;
		}
	}

	@Override
	public void onError(int status, int errCode, String message, String error) {
		ToastUtil.showReusableToast(this.fragment.getActivity(), message);
	}

	final FabaoOrderFragment fragment;
}
