package com.dranonia.fabao.me.support;

import android.view.View;

/**
 * The delete button of one bank card row: hands the row's position to the adapter's listener.
 */
class DeleteClickListener implements View.OnClickListener {
    final BankCardAdapter adapter;
    private final int position;

    DeleteClickListener(BankCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onDeleteClick(v, position);
        }
    }
}
