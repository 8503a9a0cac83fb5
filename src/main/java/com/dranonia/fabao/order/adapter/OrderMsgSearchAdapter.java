/*
 * Binds OrderMsg search results like the plain message list, but formats the time itself and
 * paints the first occurrence of keyword in red in the title and in the hidden message line.
 * keyword is read on every bind, so callers must set it to a non-null value before the list
 * renders, since indexOf with null throws.
 */
package com.dranonia.fabao.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.fabao.home.adapter.CommonAdapter;
import com.dranonia.fabao.home.adapter.ViewHolder;
import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.mfc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderMsgSearchAdapter extends CommonAdapter<OrderMsg> {
	public String keyword;
	
	public OrderMsgSearchAdapter(Context context, List<OrderMsg> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@SuppressLint("SimpleDateFormat")
	private String formatTime(String caseEtime) {

		String data = "";
		if (!TextUtils.isEmpty(caseEtime)) {
			try {
				Date d = new Date(Long.parseLong(caseEtime));
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				data = format.format(d);
			} catch (NumberFormatException e) {

				Logger.error(OrderMsgAdapter.class, " 时间格式错误" + caseEtime);
			}
		}

		return data;
	}

	@Override
	public void bindView(ViewHolder viewHolder, OrderMsg item) {
		ImageView iv_icon = (ImageView) viewHolder.findView(R.id.iv_icon);
		TextView title = (TextView) viewHolder.findView(R.id.tv_title);
		TextView msg = (TextView) viewHolder.findView(R.id.tv_msg);
		TextView date = (TextView) viewHolder.findView(R.id.tv_time);
		ImageView order_status = (ImageView) viewHolder.findView(R.id.tv_order_status);
		ImageView red_view = (ImageView) viewHolder.findView(R.id.order_status_red);
		if (item.readState.equals("0")) {
			red_view.setVisibility(View.GONE);
		} else {
			red_view.setVisibility(View.VISIBLE);
		}
	
		order_status.setImageResource(item.getOrderType());
		iv_icon.setImageResource(item.getType());
		// The hidden message view still gets the details text, which the second highlight pass
		// searches.
		msg.setText(item.caseDetails);
		date.setText(formatTime(item.caseEtime));


		title.setText(item.caseTitle);
		msg.setVisibility(View.GONE);

		// 将关键字在标题和内容中标红
		int newAddtv1 = title.getText().toString().indexOf(keyword);
		int newLengthtv1 = title.getText().toString().indexOf(keyword)
				+ keyword.length();
		if (newAddtv1 >= 0) {
			SpannableStringBuilder builder = new SpannableStringBuilder(title
					.getText().toString());
			ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
			builder.setSpan(redSpan, newAddtv1, newLengthtv1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			title.setText(builder);
		} else {
			title.setText(item.caseTitle);
		}
		int newAddtv2 = msg.getText().toString().indexOf(keyword);
		int newLengthtv2 = msg.getText().toString().indexOf(keyword)
				+ keyword.length();
		if (newAddtv2 >= 0) {
			SpannableStringBuilder builder = new SpannableStringBuilder(msg
					.getText().toString());
			ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
			builder.setSpan(redSpan, newAddtv2, newLengthtv2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			msg.setText(builder);
		} else {
			msg.setText(item.caseDetails);
		}
	}

}
