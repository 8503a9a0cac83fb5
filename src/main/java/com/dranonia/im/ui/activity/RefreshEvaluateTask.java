/*
 * Runnable that asks the evaluation activity to load evaluations without clearing its current list
 * first.
 */
package com.dranonia.im.ui.activity;

class RefreshEvaluateTask implements Runnable {
    final LawyerEvaluateActivity activity;

    RefreshEvaluateTask(LawyerEvaluateActivity lawyerEvaluateActivity) {
        this.activity = lawyerEvaluateActivity;
    }

    @Override
    public void run() {
        this.activity.loadEvaluates();
    }
}
