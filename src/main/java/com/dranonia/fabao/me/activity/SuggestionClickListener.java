/*
 * On click, opens MeSugestionAndComplainActivity through the customer-service activity's
 * startActivityToBase, passing false where ServiceUrlClickListener passes true.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.view.View;

class SuggestionClickListener implements View.OnClickListener {
	final MeCustomerServiceActivity activity;
	SuggestionClickListener(MeCustomerServiceActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.startActivityToBase(new Intent(activity,
				  MeSugestionAndComplainActivity.class), false);
	}

}
