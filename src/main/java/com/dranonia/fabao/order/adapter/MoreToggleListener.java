/*
 * Click handler for a lawyer row's expand control; it asks the adapter's OrderSelLawActivity to
 * set the captured row's expanded flag to the opposite of the item's current value.
 */
package com.dranonia.fabao.order.adapter;

import android.view.View;

import com.dranonia.fabao.order.entity.OrderLaw;

class MoreToggleListener implements View.OnClickListener {
    final SelLawAdapter adapter;
	private final int position;
	private final OrderLaw.SelLaw law;

	MoreToggleListener(SelLawAdapter adapter, int position, OrderLaw.SelLaw item) {
        this.adapter = adapter;
        this.position = position;
        this.law = item;
    }

    @Override
    public void onClick(View v) {
                        
       adapter.activity.setItemAll(position, !law.isAll());
    }
}
