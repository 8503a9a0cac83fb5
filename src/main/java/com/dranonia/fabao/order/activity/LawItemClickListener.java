package com.dranonia.fabao.order.activity;

import android.view.View;
import android.widget.AdapterView;

/** Tapping a lawyer row picks him, tapping the picked one again drops him. Positions count the header row. */
class LawItemClickListener implements AdapterView.OnItemClickListener {

    final OrderSelLawActivity activity;

    LawItemClickListener(OrderSelLawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - 1;
        activity.selectLaw(index, activity.lawList.get(index).isSel());
    }
}
