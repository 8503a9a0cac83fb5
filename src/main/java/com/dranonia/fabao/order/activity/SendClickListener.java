/*
 * Click handler that ends the document picker, returning RESULT_OK with the picked document, or a
 * toast if nothing is picked.
 */
package com.dranonia.fabao.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dranonia.fabao.publics.logging.ToastUtil;

/** Returns the picked document to the order screen as extra "data". */
class SendClickListener implements View.OnClickListener {

    final FileSelDocumentActivity activity;

    SendClickListener(FileSelDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty selection shows a toast and keeps the picker open, so no result is set.
        if (activity.selectedDocs.isEmpty()) {
            ToastUtil.showReusableToast(activity, "请选择文件");
            return;
        }
        Intent data = new Intent();
        // Only the first value in the map's iteration order is returned, even if several are
        // picked.
        data.putExtra("data", activity.selectedDocs.values().iterator().next());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
