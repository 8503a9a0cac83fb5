/*
 * Close callback for the portrait screen. If the parent listener holds an activity, it finishes
 * that activity and plays the stay/exit animation pair.
 */
package com.dranonia.im.ui.activity;

import com.dranonia.mfc.R;

class PortraitCloseListener implements DetailPortraitActivity.CloseCallback {
    final PortraitClickListener parent;

    PortraitCloseListener(PortraitClickListener portraitClickListener) {
        this.parent = portraitClickListener;
    }

    @Override
    public void onClose() {
        if (this.parent.activity != null) {
            this.parent.activity.finish();
            // overridePendingTransition is called right after finish so that this pair replaces
            // the default closing animation.
            this.parent.activity.overridePendingTransition(R.anim.tt_stay, R.anim.tt_image_exit);
        }
    }
}
