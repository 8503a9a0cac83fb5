/*
 * Binds each OrderMsg to a message list row: a red marker for unread items, status and type icons
 * from resource ids the item supplies, the case title and a formatted time, with the message line
 * kept hidden.
 */
package com.dranonia.fabao.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.fabao.home.adapter.CommonAdapter;
import com.dranonia.fabao.home.adapter.ViewHolder;
import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.publics.logging.DateFormatter;
import com.dranonia.mfc.R;

import java.util.List;

public class OrderMsgAdapter extends CommonAdapter<OrderMsg> {

	public OrderMsgAdapter(Context context, List<OrderMsg> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void bindView(ViewHolder viewHolder, OrderMsg item) {
		ImageView iv_icon = (ImageView) viewHolder.findView(R.id.iv_icon);
		TextView title = (TextView) viewHolder.findView(R.id.tv_title);
		TextView msg 	= (TextView) viewHolder.findView(R.id.tv_msg);
		TextView date 	= (TextView) viewHolder.findView(R.id.tv_time);
		ImageView order_status = (ImageView) viewHolder.findView(R.id.tv_order_status);
		ImageView red_view = (ImageView) viewHolder.findView(R.id.order_status_red);
		
		// Only a readState of "0" hides the marker; any other value shows it.
		if (item.readState.equals("0")) {			
			red_view.setVisibility(View.GONE);
		} else {
			red_view.setVisibility(View.VISIBLE);
		}
		
		order_status.setImageResource(item.getOrderType());
		iv_icon.setImageResource(item.getType());
		title.setText(item.caseTitle);
		msg.setVisibility(View.GONE);
		// A new DateFormatter is made for each bound row.
		date.setText(new DateFormatter().formatTime(item.caseEtime));
	}


}
