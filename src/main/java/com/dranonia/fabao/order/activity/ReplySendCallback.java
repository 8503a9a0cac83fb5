/*
 * Handles the result of sending a reply from the order details screen, reaching that activity
 * through the OrderDetailsSendListener it was built with. On success it builds a SendReplyMsg from
 * the current user and the input text, appends it to the reply list, scrolls to it and clears the
 * input. On failure it shows the server's message in a dialog.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;

import com.dranonia.net.task.ResultCallback;
import com.dranonia.fabao.order.entity.SendReplyMsg;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.mfc.R;

class ReplySendCallback extends ResultCallback {

    final OrderDetailsSendListener holder;

    ReplySendCallback(OrderDetailsSendListener holder) {
        super();
        this.holder = holder;
    }


    @Override
    public void onSuccess(int status, int errCode, String message, Object data) {
        // The payload is cast to String and passed to onSuccessResult.
        onSuccessResult(status, errCode, message, (String) data);
    }

    public void onSuccessResult(int status, int errCode, String message, String data) {
        Logger.info("OrderDetailsActivity", "回复成功");
        SendReplyMsg reply = new SendReplyMsg();
        reply.userType = "" + holder.activity.currentUser.getUserType();
        // User types 0 and 1 get queType "0", and every other type gets "1".
        if (holder.activity.currentUser.getUserType() == 0 ||
                holder.activity.currentUser.getUserType() == 1) {
            reply.queType = "0";
        } else {
            reply.queType = "1";
        }
        reply.orderId = holder.activity.orderId;
        // The text is read from the input before the input is cleared below, so this step must
        // come first.
        reply.queText = holder.activity.replyInput.getText().toString();
        holder.activity.replies.add(reply);
        holder.activity.replyAdapter.notifyDataSetChanged();
        holder.activity.replyListView.getRefreshableView().setSelection(holder.activity.replies.size() - 1);
        holder.activity.replyInput.setText("");

        // For user types 2 and 3, on orders whose caseType is not "1", a successful reply switches
        // the OK button to the finish-order label and shows it, sets buttonMode to 4 and records
        // lawyerReply as 1.
        if ((holder.activity.currentUser.getUserType() == 2 ||
                holder.activity.currentUser.getUserType() == 3) && !"1".equals(holder.activity.details.caseType)) {
            holder.activity.okButton.setText(holder.activity.getString(R.string.fabao_order_over));
            holder.activity.okButton.setVisibility(View.VISIBLE);
            holder.activity.buttonMode = 4;
            holder.activity.details.lawyerReply = 1;
        }
    }

    @Override
    public void onFailure(int status, int errCode, String message, String error) {
        holder.activity.showConfirmDialog(message, false);
    }

}
