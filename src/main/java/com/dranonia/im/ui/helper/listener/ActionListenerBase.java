package com.dranonia.im.ui.helper.listener;

import android.view.View;

/** A long press on a chat row: prepares the row, then opens its preview. */
public abstract class ActionListenerBase implements View.OnLongClickListener {

    public abstract void onPrepare(View anchor);

    public abstract void openPreview(View v);

    @Override
    public boolean onLongClick(View v) {
        onPrepare(v);
        openPreview(v);
        return true;
    }
}
