/*
 * Opens the image viewer at the index stored in the clicked view's tag. The tag's text must parse
 * as an integer.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final OrderDetailsActivity activity;

    TagClickListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openImageViewer(Integer.parseInt(view.getTag().toString()));
    }

}
