/*
 * Click handler for the evaluation screen that finishes the activity only when the clicked view's
 * id is the back button; clicks from any other view are ignored.
 */
package com.dranonia.im.ui.activity;

import android.view.View;

import com.dranonia.mfc.R;

class EvaluateBackClickListener implements View.OnClickListener {
    final LawyerEvaluateActivity activity;

    EvaluateBackClickListener(LawyerEvaluateActivity lawyerEvaluateActivity) {
        this.activity = lawyerEvaluateActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_goback:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
