/*
 * Binds each coupon CaseInfo to a row with three texts through CommonAdapter's bindView: a left
 * title, a top-right amount line and a bottom-right date line. Title and amount depend on
 * caseType, vipUnit and productName. The date shows a validity range for nonzero caseType, a start
 * date for VIP entries with caseType 0, and is cleared otherwise. The three view fields are
 * reassigned on every bind so the helper methods write into the current row.
 */
package com.dranonia.fabao.me.support;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.dranonia.fabao.home.adapter.CommonAdapter;
import com.dranonia.fabao.home.adapter.ViewHolder;
import com.dranonia.fabao.order.entity.me.MeCouponInfoOut;
import com.dranonia.fabao.publics.logging.DateFormatter;
import com.dranonia.mfc.R;

import java.util.List;

public class CouponCardAdapter extends CommonAdapter<MeCouponInfoOut.CaseInfo>{

	private TextView titleText;
	private TextView amountText;
	private TextView dateText;
    
	public CouponCardAdapter(Context context, List<MeCouponInfoOut.CaseInfo> list, int listItemLayout) {
		super(context, list, listItemLayout);
	}

	@Override
	public void bindView(ViewHolder holder, MeCouponInfoOut.CaseInfo item) {
		// setTitle and updateAmount read these fields, so the fields must be assigned before those
		// calls.
		titleText = (TextView) holder.findView(R.id.left_text);
		amountText = (TextView) holder.findView(R.id.right_top);
		dateText = (TextView) holder.findView(R.id.right_bottom);
		
		setTitle(item.caseType, item.vipUnit);
		updateAmount(item.productName, item.vipUnit, item.freeCount, item.period, item.caseType);
		if(item.caseType != 0) {
			dateText.setText("(有效期 " +
							new DateFormatter().format(item.beginTime, "yyyy-MM-dd") + " 至 " +
							new DateFormatter().format(item.endTime, "yyyy-MM-dd") + ")");
		} else {
			if(item.vipUnit !=0){
				dateText.setText("(起始日期  " + new DateFormatter().format(item.startTime, "yyyy-MM-dd") + ")");
			} else {
				dateText.setText("");
			}
		}
	}

	/**
	 * With no productName, the amount is the period name followed by the usage text, so period 2,
	 * count 3 and caseType 1 join the week name, the count and the consultation name. With a
	 * productName, only vipUnit 1 or 2 sets the text, and other units leave amountText unchanged.
	 */
	private void updateAmount(String productName, int vipUnit, int freeCount, int period, int caseType) {
		if(TextUtils.isEmpty(productName)) {
			amountText.setText(getDateRangeName(period) + buildUsageText(freeCount, caseType));
			if(freeCount != 0) {
				// Only a nonzero count sets this background; a zero count leaves the background
				// unchanged.
				titleText.setBackgroundResource(R.drawable.coupon_with);
			}
		} else {
			if(vipUnit == 1) {
				amountText.setText(R.string.month_vip);
			} else if(vipUnit == 2) {
				amountText.setText(R.string.year_vip);
			}
		}
	}
	
	private String buildUsageText(int freeCount, int caseType) {
		// A count of 0 gives the used-up message. Otherwise freeCount 2 with caseType 4 gives
		// "还有2次免费文书合同".
		return  freeCount == 0 ? "免费机会已用完" :
						"还有" + freeCount +"次免费" + getCaseTypeName(caseType);
	}
	
	/**
	 * Codes outside 1 to 4 give an empty name.
	 */
	private String getCaseTypeName(int caseType) {
		String freeTyep = "";
		if(caseType == 1) {
			freeTyep = "法律咨询";
		} else if(caseType == 4) {
			freeTyep = "文书合同";
		} else if(caseType == 2) {
			freeTyep = "诉讼仲裁";
		} else if(caseType == 3) {
			freeTyep = "律师出勤";
		}

		return freeTyep;
	}
	
	/**
	 * Period codes 1 to 4 map to today, this week, this month and this year; any other value gives
	 * "".
	 */
	private String getDateRangeName(int period) {
		String dateRange = "";
		if (period == 1) {
			dateRange = "今日";
		} else if (period == 2) {
			dateRange = "本周";
		} else if (period == 3) {
			dateRange = "本月";
		} else if (period == 4) {
			dateRange = "本年";
		}

		return dateRange;
	}

	/**
	 * Only case types 1 to 4 with vipUnit 0 set a title; every other combination leaves titleText
	 * as it was.
	 */
	public void setTitle(int caseType, int vipUnit) {
		
		if(caseType != 0 & vipUnit ==0) {
		
		if(caseType== 1) {
			titleText.setText(R.string.query_title_1);
		} else if(caseType== 4) {
			titleText.setText(R.string.papar_title_1);
		} else if(caseType== 2) {
			titleText.setText(R.string.law_engage);
		} else if(caseType== 3) {
			// Type 3 puts one character per line for a vertical title.
			titleText.setText("律\n师\n出\n勤");
		}
	    }
	}
	

}
