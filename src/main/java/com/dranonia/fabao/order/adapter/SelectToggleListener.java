/*
 * Click handler for a lawyer row's select area; it passes the captured position and the item's
 * current selected flag, not its inverse, to the adapter's OrderSelLawActivity.
 */
package com.dranonia.fabao.order.adapter;

import android.view.View;

import com.dranonia.fabao.order.entity.OrderLaw;

class SelectToggleListener implements View.OnClickListener {
    final SelLawAdapter adapter;
	private final int position;
	private final OrderLaw.SelLaw law;

	SelectToggleListener(SelLawAdapter adapter, int position, OrderLaw.SelLaw item) {
        this.adapter = adapter;
        this.position = position;
        this.law = item;
    }

    @Override
    public void onClick(View v) {
                        
        adapter.activity.selectLaw(position, law.isSel());
    }
}
