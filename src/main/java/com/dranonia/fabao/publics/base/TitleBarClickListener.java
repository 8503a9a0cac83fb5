/*
 * Routes title-bar clicks by view id: iv_goback calls loadData, chart_save calls setupViews, and
 * clicks on any other view are ignored.
 */
package com.dranonia.fabao.publics.base;

import android.view.View;

import com.dranonia.mfc.R;

class TitleBarClickListener implements View.OnClickListener {
    final SBaseActivity activity;

    TitleBarClickListener(SBaseActivity stack) {
        this.activity = stack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goback :
                this.activity.loadData();
                break;
            case R.id.chart_save :
                this.activity.setupViews();
                break;
        }
    }
}
