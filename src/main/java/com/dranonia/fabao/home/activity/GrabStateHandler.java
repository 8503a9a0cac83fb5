/*
 * Cycles four indicator views on each handled message. The handler ignores the message contents
 * and reads the activity's state, hiding the indicator for that step and showing the next one,
 * with state 3 wrapping back to the first. Null indicators are skipped, and state values outside 0
 * to 3 change nothing.
 */
package com.dranonia.fabao.home.activity;

import android.os.Handler;
import android.os.Message;

class GrabStateHandler extends Handler {
    final GrabOrderActivity activity;

    GrabStateHandler(GrabOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Example: state 1 hides the second indicator and shows the third.
        if (activity.state == 0) {
            if (activity.indicatorOne != null) {
                activity.indicatorOne.hide();
            }
            if (activity.indicatorTwo != null) {
                activity.indicatorTwo.show();
            }
        }
        else if (activity.state == 1) {
            if (activity.indicatorTwo != null) {
                activity.indicatorTwo.hide();
            }
            if (activity.indicatorThree != null) {
                activity.indicatorThree.show();
            }
        }
        else if (activity.state == 2) {
            if (activity.indicatorThree != null) {
                activity.indicatorThree.hide();
            }
            if (activity.indicatorFour != null) {
                activity.indicatorFour.show();
            }
        }
        else if (activity.state == 3) {
            if (activity.indicatorFour != null) {
                activity.indicatorFour.hide();
            }
            if (activity.indicatorOne != null) {
                activity.indicatorOne.show();
            }
        }
    }
}
