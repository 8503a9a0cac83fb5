/*
 * Binds SendReplyMsg items to a conversation row, labelling and colouring each one as either the
 * client's message or the lawyer's reply, and showing its text after a fixed indent.
 */
package com.dranonia.fabao.order.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.fabao.home.adapter.CommonAdapter;
import com.dranonia.fabao.home.adapter.ViewHolder;
import com.dranonia.fabao.order.entity.SendReplyMsg;
import com.dranonia.mfc.R;

import java.util.List;

public class ReplyMsgAdapter extends CommonAdapter<SendReplyMsg> {

	public ReplyMsgAdapter(Context context, List<SendReplyMsg> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void bindView(ViewHolder viewHolder, SendReplyMsg item) {
		LinearLayout layout = (LinearLayout) viewHolder.findView(R.id.replay_data_layout);
		TextView title = (TextView) viewHolder.findView(R.id.msg_reply_text_title);
		TextView msg = (TextView) viewHolder.findView(R.id.msg_reply_text_msg);
		// queType 为 "0" 时是委托人的消息，否则是受理律师的回复
		if (item.queType.equals("0")) {
			title.setText("委托人:");
			// Text colour, label colour and row background are set in both branches, so a recycled
			// row never keeps the other side's styling.
			msg.setTextColor(mContext.getResources().getColor(R.color.grey_order_text));
			title.setTextColor(mContext.getResources().getColor(R.color.black_order_text));
			layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			
		} else {
			title.setText("受理律师:");
			msg.setTextColor(mContext.getResources().getColor(R.color.black_order_text));
			title.setTextColor(mContext.getResources().getColor(R.color.fabao_order_title_color));
			layout.setBackgroundColor(mContext.getResources().getColor(R.color.order_reply_item_bg));
		}
		// The leading spaces indent the first line of the reply text.
		msg.setText("         "+ item.queText);
	}

}
