/*
 * Click handler for the search button; it calls the screen's search().
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

/** The search button starts the search. */
class SearchClickListener implements View.OnClickListener {

    final SearchOrderActivity activity;

    SearchClickListener(SearchOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.search();
    }
}
