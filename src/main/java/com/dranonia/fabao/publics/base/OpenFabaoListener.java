/*
 * Starts FabaoNewActivity with the URL field that matches the activity's order type.
 */
package com.dranonia.fabao.publics.base;

import android.content.Intent;
import android.view.View;

import com.dranonia.fabao.home.entity.FabaoNewActivity;

class OpenFabaoListener implements View.OnClickListener {
    final OrderBaserActivity activity;

    OpenFabaoListener(OrderBaserActivity stack) {
        this.activity = stack;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, FabaoNewActivity.class);
        // Type 1 passes legalAdviceUrl, 2 litigationUrl, 3 lawyerAttendanceUrl and 4
        // documentWritingUrl, so type 2 sends litigationUrl. Any other type starts the screen with
        // no "url" extra.
        if (2 == this.activity.type) {
            intent.putExtra("url", this.activity.litigationUrl);
        } else if (1 == this.activity.type) {
            intent.putExtra("url", this.activity.legalAdviceUrl);
        } else if (4 == this.activity.type) {
            intent.putExtra("url", this.activity.documentWritingUrl);
        } else if (3 == this.activity.type) {
            intent.putExtra("url", this.activity.lawyerAttendanceUrl);
        }
        this.activity.startActivity(intent);
    }
}
