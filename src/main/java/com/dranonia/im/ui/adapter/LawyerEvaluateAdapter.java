/*
 * Binds each evaluation item to a row through CommonAdapter's holder: nickname, score with a 分
 * suffix, the text, and the creation time.
 */
package com.dranonia.im.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dranonia.fabao.home.adapter.CommonAdapter;
import com.dranonia.fabao.home.adapter.ViewHolder;
import com.dranonia.im.ui.entity.EvaluateDataItem;
import com.dranonia.mfc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** 律师评价列表：昵称、评分、内容、时间 */
public class LawyerEvaluateAdapter extends CommonAdapter<EvaluateDataItem> {

	public LawyerEvaluateAdapter(Context context, List<EvaluateDataItem> data, int layoutId) {
		super(context, data, layoutId);
	}

	public void setData(List<EvaluateDataItem> data) {
		setItems(data);
	}

	/**
	 * new Date reads createTime as epoch milliseconds, and the time is printed in the device's
	 * default time zone with a new formatter built for each row.
	 */
	@Override
	public void bindView(ViewHolder holder, EvaluateDataItem item) {
		((TextView) holder.findView(R.id.tv_evaluate_name)).setText(item.nickName);
		((TextView) holder.findView(R.id.tv_evaluate_score)).setText(item.score + "分");
		((TextView) holder.findView(R.id.tv_evaluate_content)).setText(item.context);
		((TextView) holder.findView(R.id.tv_evaluate_time))
				.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.createTime)));
	}
}
