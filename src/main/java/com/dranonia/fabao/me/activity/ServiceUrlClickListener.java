/*
 * On click, opens the url this listener was built with in FabaoNewActivity. The url travels as the
 * "url" extra, and the launch goes through the customer-service activity's startActivityToBase
 * with true.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.view.View;

import com.dranonia.fabao.home.entity.FabaoNewActivity;

class ServiceUrlClickListener implements View.OnClickListener {
	final MeCustomerServiceActivity activity;
	private final String url;

	ServiceUrlClickListener(MeCustomerServiceActivity activity, String url) {
		this.activity=activity;
		this.url=url;
	} 

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, FabaoNewActivity.class);
		intent.putExtra("url", url);
		activity.startActivityToBase(intent, true);
	}
}
