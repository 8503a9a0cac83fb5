/*
 * Reports how a delete-message request ended as a DeleteMessageEvent on the default EventBus. A
 * reply with a zero result code posts ONSUCCESS and any other code posts ONFAILD, while a failure
 * posts ONFAILD and a timeout posts ONTIMEOUT.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.im.imservice.event.DeleteMessageEvent;
import com.dranonia.im.imservice.timeout.TimedCallback;

import org.json.JSONObject;

class DeleteMessageCallback extends TimedCallback {


    final MessageManager manager;

    DeleteMessageCallback(MessageManager manager) {

        this.manager = manager;
    }

    @Override
    public void onTimeout() {
        de.greenrobot.event.EventBus.getDefault().post(DeleteMessageEvent.ONTIMEOUT);
    }


    @Override
    public void onSuccess(Object response) {

        JSONObject parsedJson = JsonRequestBuilder.getInstance().parseJson((String) response, "deleteMessage");
        // optInt yields 0 when result_code is absent, so a reply without that key counts as
        // success.
        int resultCode = parsedJson.optInt("result_code");
        if (resultCode == 0) {
            de.greenrobot.event.EventBus.getDefault().post(DeleteMessageEvent.ONSUCCESS);
        } else {
            de.greenrobot.event.EventBus.getDefault().post(DeleteMessageEvent.ONFAILD);
        }
    }

    @Override
    public void onFailure() {
        de.greenrobot.event.EventBus.getDefault().post(DeleteMessageEvent.ONFAILD);
    }

}
