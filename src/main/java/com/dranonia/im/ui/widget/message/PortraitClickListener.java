package com.dranonia.im.ui.widget.message;

import android.view.View;

import com.dranonia.im.session.ChatNavigator;

/** A tap on the avatar of a message opens that user's profile. */
class PortraitClickListener implements View.OnClickListener {
    final BaseMsgRenderView view;
    private final int entityId;

    PortraitClickListener(BaseMsgRenderView view, int entityId) {
        this.view = view;
        this.entityId = entityId;
    }

    @Override
    public void onClick(View v) {
        ChatNavigator.openContact(view.getContext(), entityId);
    }
}
