/*
 * Adapter for the lawyer selection list, usable only inside OrderSelLawActivity because the
 * constructor casts its context to that type. Each row shows a remote portrait loaded through
 * Universal Image Loader, the address, name and office, and four labelled fields, plus an
 * expandable detail area and a check mark driven by the item's isAll and isSel flags. Clicks on
 * the expand and select areas go to MoreToggleListener and SelectToggleListener, which call back
 * into the activity with the row position.
 */
package com.dranonia.fabao.order.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.fabao.home.adapter.CommonAdapter;
import com.dranonia.fabao.home.adapter.ViewHolder;
import com.dranonia.fabao.order.activity.OrderSelLawActivity;
import com.dranonia.fabao.order.entity.OrderLaw;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SelLawAdapter extends CommonAdapter<OrderLaw.SelLaw> {

	/******初始化图片等信息*****/
	private ImageLoader imageLoader;
	/**
	 * One placeholder serves for loading, an empty URI and failure; images are cached in memory
	 * only, not on disk.
	 */
	private DisplayImageOptions displayOptions;
	OrderSelLawActivity activity;
	
	public SelLawAdapter(Context context, List<OrderLaw.SelLaw> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		// Throws ClassCastException for any other Context; the toggle listeners reach the activity
		// through this field.
		this.activity = (OrderSelLawActivity) context;
		
		
		// 选择律师信息初始化
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.tt_default_user_portrait_corner)
				.showImageForEmptyUri(R.drawable.tt_default_user_portrait_corner)
				.showImageOnFail(R.drawable.tt_default_user_portrait_corner)
				.resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.considerExifParams(false)
				.build();
		// The field is still null at this point, so the shared ImageLoader instance is always
		// fetched here.
		if (null == imageLoader) {
			imageLoader = ImageLoader.getInstance();	
		}
	}

	@Override
	public void bindView(ViewHolder viewHolder, OrderLaw.SelLaw item) {
		// Position of the row being bound, captured by both click listeners.
		final int position = viewHolder.getPosition();
		
		ImageView icon = (ImageView) viewHolder.findView(R.id.order_sell_icon);
		TextView address = (TextView) viewHolder.findView(R.id.order_sell_address);
		TextView titleName = (TextView) viewHolder.findView(R.id.tv_title_name);
		TextView law = (TextView) viewHolder.findView(R.id.tv_msg_law);
		TextView pro = (TextView) viewHolder.findView(R.id.order_law_p);
		TextView year = (TextView) viewHolder.findView(R.id.order_law_year);
		TextView age = (TextView) viewHolder.findView(R.id.order_law_age);
		TextView talk = (TextView) viewHolder.findView(R.id.order_law_msg);
		
		// The portrait URL is BASE_URL followed by the item's relative link.
		imageLoader.displayImage(ServerConfig.BASE_URL + item.getHeaklink(), icon,	displayOptions);
		
		address.setText(item.getAddress());
		titleName.setText(item.getLawyerName());
		law.setText(item.getLawyerOffice());
		
		SpannableStringBuilder skillSpan = new SpannableStringBuilder("专业:" + item.getSkillName());
		// The span covers indices 0 to 2 of "专业:", so only the two label characters are darkened
		// and the colon and skill name keep the view's colour; the other three fields follow the
		// same pattern, with 4 for their four-character labels.
		skillSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black_order_text)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		pro.setText(skillSpan);
		
		SpannableStringBuilder yearSpan = new SpannableStringBuilder("职业年限:" + item.getWorkYear());
		yearSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black_order_text)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		year.setText(yearSpan);
		
		SpannableStringBuilder ageSpan = new SpannableStringBuilder("年龄:" + item.getAge() + "岁");
		ageSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black_order_text)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		age.setText(ageSpan);
		
		SpannableStringBuilder descriptionSpan = new SpannableStringBuilder("个人描述:" + item.getDescription());
		descriptionSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black_order_text)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		talk.setText(descriptionSpan);
		LinearLayout more = (LinearLayout) viewHolder.findView(R.id.order_sel_law_more);
		LinearLayout more_img = (LinearLayout) viewHolder.findView(R.id.order_sell_more);
		ImageView img1 = (ImageView) viewHolder.findView(R.id.order_sell_more_img);
		ImageView check = (ImageView) viewHolder.findView(R.id.order_sell_check);
		LinearLayout select = (LinearLayout) viewHolder.findView(R.id.order_sellaw_list_linear);
		
		// isAll shows the detail area with the down arrow, and otherwise collapses it with the
		// other icon; both branches set the state so recycled rows are correct.
		if (item.isAll()) {
			more.setVisibility(View.VISIBLE);
			img1.setImageResource(R.drawable.fabao_sel_dow);
		} else {
			more.setVisibility(View.GONE);
			img1.setImageResource(R.drawable.fabao_order_mode_img);
		}
		
		if (item.isSel()) {
			check.setImageResource(R.drawable.checkicon_select);
		} else {
			check.setImageResource(R.drawable.checkicon_unselect);
		}
		
		// Fresh listeners on each bind hold the current position and item, so a recycled row never
		// acts on an earlier one.
		more_img.setOnClickListener(new MoreToggleListener(this, position, item));
		select.setOnClickListener(new SelectToggleListener(this, position,item));
		
	}

}
