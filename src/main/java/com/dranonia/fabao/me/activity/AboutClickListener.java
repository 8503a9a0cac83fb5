/*
 * Counts taps on a view of MeAboutActivity in that activity's unusedCounter, and opens
 * DebugActivity with extra "type" 1 once enough taps have built up.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.view.View;

import com.dranonia.fabao.publics.base.DebugActivity;

class AboutClickListener implements View.OnClickListener {
    final MeAboutActivity activity;

    AboutClickListener(MeAboutActivity meAboutActivity) {
        this.activity = meAboutActivity;
    }

    // Opens the debug screen after repeated taps
    @Override
    public void onClick(View v) {
        this.activity.unusedCounter++;
        // The counter is reset before the launch, so the sixth tap opens the screen and the next
        // six taps start over.
        if (this.activity.unusedCounter > 5) {
            this.activity.unusedCounter = 0;
            Intent intent = new Intent(this.activity, DebugActivity.class);
            intent.putExtra("type", 1);
            this.activity.startActivity(intent);
        }
    }
}
