/*
 * Runnable that empties the evaluation screen's cached evaluation list, if there is one, and then
 * asks the activity to load evaluations again.
 */
package com.dranonia.im.ui.activity;

class ClearEvaluateTask implements Runnable {
    final LawyerEvaluateActivity activity;

    ClearEvaluateTask(LawyerEvaluateActivity lawyerEvaluateActivity) {
        this.activity = lawyerEvaluateActivity;
    }

    @Override
    public void run() {
        // If the list is null, only the reload runs.
        if (this.activity.evaluateData.lawyerEvaluate != null) {
            this.activity.evaluateData.lawyerEvaluate.clear();
        }
        this.activity.loadEvaluates();
    }
}
