/*
 * When the IM service binds, fetches it from the activity's binder and stores it on the activity,
 * where the delete dialog later uses it. Disconnection is ignored.
 */
package com.dranonia.im.ui.activity;

import com.dranonia.im.imservice.support.IMServiceConnector;

class GroupListServiceListener extends IMServiceConnector {
    final GroupListActivity activity;

    GroupListServiceListener(GroupListActivity groupListActivity) {
        this.activity = groupListActivity;
    }

    @Override
    public void onServiceDisconnected() {
    }

    @Override
    public void onServiceConnected() {
        this.activity.imService = this.activity.imEventBinder.getService();
    }
}
