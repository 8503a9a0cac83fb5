/*
 * Runnable that sends a new message with what set to 1 to the activity's handler, which handles it
 * on that handler's thread.
 */
package com.dranonia.fabao.home.activity;

import android.os.Message;

class SendMessageRunnable implements Runnable {
    final GrabOrderActivity activity;

    SendMessageRunnable(GrabOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Message message = new Message();
        message.what = 1;
        activity.handler.sendMessage(message);
    }
}
