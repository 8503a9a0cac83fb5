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
        if (2 == this.activity.urlType) {
            intent.putExtra("url", this.activity.secondUrl);
        } else if (1 == this.activity.urlType) {
            intent.putExtra("url", this.activity.firstUrl);
        } else if (4 == this.activity.urlType) {
            intent.putExtra("url", this.activity.fourthUrl);
        } else if (3 == this.activity.urlType) {
            intent.putExtra("url", this.activity.thirdUrl);
        }
        this.activity.startActivity(intent);
    }
}
