/*
 * Key listener on the search field that runs the search on Enter or the Search key.
 */
package com.dranonia.fabao.order.activity;

import android.view.KeyEvent;
import android.view.View;

/** The keyboard's enter/search key starts the search. */
class SearchKeyListener implements View.OnKeyListener {

    final SearchOrderActivity activity;

    SearchKeyListener(SearchOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both the down and up events of these keys are consumed, and the search runs only on up,
        // so one press searches once.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                activity.search();
            }
            return true;
        }
        return false;
    }
}
