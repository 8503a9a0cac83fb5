/*
 * Central message switch for the order details screen, keyed on msg.what. 12 hands the raw result
 * string to OrderDetailsParser through uiHandler. 13 shows the parsed details, 14 the revoke
 * notice and 15 a refusal-submitted dialog. 16 reloads replies and 17 scrolls the reply list to
 * its end. Any other code is ignored.
 */
package com.dranonia.fabao.order.activity;

import android.os.Handler;
import android.os.Message;

import com.dranonia.fabao.home.view.NoticeDialog;
import com.dranonia.mfc.R;

/** 订单详情相关消息处理 */
class OrderMessageHandler extends Handler {
	
	final OrderDetailsActivity activity;

	OrderMessageHandler(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 12) {
			String result = msg.getData().getString("result");
			activity.uiHandler.post(new OrderDetailsParser(this, result));
		} else {
			if (msg.what == 13) {
				activity.showOrderDetails();
			} else {
				if (msg.what == 14) { //撤销订单
					NoticeDialog dialog = new NoticeDialog.Builder(activity).create();
					dialog.setCanceledOnTouchOutside(false);
					// This reads orderDetails.cancel, so message 14 must only arrive after details
					// are parsed. A cancelType of "0" picks the first reason text, and any other
					// value picks the second.
					dialog.setRemarkText("备注 : " + activity.orderDetails.cancel.cancelRemark);
					if (activity.orderDetails.cancel.cancelType.equals("0")) {
						dialog.setReasonText("原因 :" + activity.getString(R.string.order_revoke_one));
					} else {
						dialog.setReasonText("原因 :" + activity.getString(R.string.order_revoke_two));
					}
					dialog.show();
				} else {
					if (msg.what == 15) {
						activity.showConfirmDialog("您已提交拒绝支付\r\n请等待客服处理", false);
					} else {
						if (msg.what == 16) { //刷新界面
							// Skipped during the first load. Otherwise the reply start index is
							// reset to 0 before reloading.
							if (!activity.firstLoad) {
								activity.replyStartIndex = 0;
								activity.loadReplies(false, null, activity.replyStartIndex);
							}
						} else {
							if (msg.what == 17) {
								// size() - 1 targets the last reply; an empty list gives -1.
								activity.replyListView.getRefreshableView().setSelection(activity.replies.size() - 1);
							}
						}
					}
				}
			}
		}
	}
}
