/*
 * Renders free-usage quotas on MeCouponActivity from the "userFreeCaseInfo" array. Four parallel
 * id tables map each array position to a fixed slot of title, target-day and detail views plus a
 * type-name string, so element i fills slot i. For each element it reads freeCount, period and
 * endTime, gets the period text from the activity and hands everything to apendContent. It then
 * shows the detail layout and hides the no-data layout. A JSON error stops the loop at the failing
 * element after printing the trace.
 */
package com.dranonia.fabao.me.activity;

import android.view.View;
import android.widget.TextView;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.publics.logging.DateFormatter;
import com.dranonia.mfc.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MeCouponCallback implements ApiRequest.ApiCallback{

	
	final MeCouponActivity activity;
	
	MeCouponCallback(MeCouponActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onSuccess(int requestType, int code, String message,
			JSONObject obj) {
		// The four tables are indexed together by array position, so their orders must match:
		// index 0 is the query slot, 1 litigation, 2 ad and 3 paper.
		int[] titleResIds= new int[]{R.id.query_title,R.id.litigation_title,R.id.ad_title,R.id.paper_title};
		int[] targetDayIds=new int[]{R.id.query_target_day,R.id.litigation_target_day,R.id.ad_target_day,R.id.target_day};
		int[] detailResIds=new int[]{R.id.query_detail,R.id.litigation_detail,R.id.ad_detail,
								R.id.paper_detail};
		int[] typeNameResIds=new int[]{R.string.free_question,R.string.free_engage,R.string.free_ad,
								R.string.free_law_paper};
		try {
			JSONArray caseInfoArray=obj.getJSONArray("userFreeCaseInfo");
			for(int i=0;i<caseInfoArray.length();i++){
				JSONObject info=(JSONObject) caseInfoArray.get(i);
				int count=info.getInt("freeCount");;
				// The "period" value is passed on as caseType. It selects the period text, and a
				// value of 1 hides the target-day view in apendContent.
				int caseType=info.getInt("period");
				String dateTime=info.optString("endTime");
				String dateRange=activity.getPeriodText(caseType);
				apendContent(titleResIds, targetDayIds, detailResIds,
							typeNameResIds, i, count, caseType, dateTime,
							dateRange);
				// Visibility is switched inside the loop, so an empty array leaves both layouts as
				// they were.
				activity.findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.no_data_layout).setVisibility(View.INVISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Views are found through the ids at index i. With count 0, the title gets the coupon_without
	 * background, the target day is hidden and the detail shows the period text plus
	 * no_free_chance_left. Otherwise the detail shows the period text, the count and the slot's
	 * type name, and the target day shows targetday plus the formatted endTime.
	 */
	private void apendContent(int[] titleResIds, int[] targetDayIds,
			int[] detailResIds, int[] typeNameResIds, int i, int count,
			int caseType, String dateTime, String dateRange) {
		TextView targetDayView=(TextView) activity.findViewById(targetDayIds[i]);
		TextView titleView=(TextView) activity.findViewById(titleResIds[i]);
		TextView detailView=(TextView) activity.findViewById(detailResIds[i]);
		// Period 1 hides the target day even when uses remain, though its text is still set below.
		if(caseType==1){
			targetDayView.setVisibility(View.GONE);
		}
		if(count==0){
			titleView.setBackgroundResource(R.drawable.coupon_without);
			targetDayView.setVisibility(View.GONE);
			detailView.setText(new StringBuilder(String.valueOf(dateRange)).append(
					activity.getResources().getString(R.string.no_free_chance_left)).toString());
		}else{
			detailView.setText(new StringBuilder(String.valueOf(dateRange)).
					append("还有").append(count).append("次").append(
					activity.getResources().getString(typeNameResIds[i])).append(
					"机会").toString());
			targetDayView.setText(new StringBuilder(activity.getResources().getString(
					R.string.targetday)).append(
							new DateFormatter().format(dateTime)).toString());
		}
	}
	
}
