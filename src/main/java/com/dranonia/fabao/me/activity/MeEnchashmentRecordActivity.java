/*
 * Shows the paged withdrawal history from the "getDrawCashLog" API in a pull-to-refresh list.
 * requestRecords sends startIndex, pageSize and a type taken from the "whereStartFrom" extra. The
 * first response builds the adapter and list through showData, and later pull responses go through
 * updateData. buildRows appends each record both to mapRecords, which backs the SimpleAdapter, and
 * to recordItems, which item clicks index into. Pulling down reloads from index 0 and clears both
 * lists; pulling up advances startIndex one page, and a failed page request moves it back.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dranonia.fabao.home.entity.ResultBusData;
import com.dranonia.fabao.home.entity.ResutlData;
import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.api.CommonMessage;
import com.dranonia.fabao.me.api.RequestCallback;
import com.dranonia.fabao.me.support.PullRefreshStyler;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.DateFormatter;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeEnchashmentRecordActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * startIndex is the offset of the last requested page; each request asks for pageSize rows.
	 */
	private int startIndex = 0, pageSize = 10;
	private String optType = "1";
	/**
	 * The adapter keeps this same list instance: buildRows appends to it and returns it, so
	 * assigning the result back leaves the adapter pointing at the current rows.
	 */
	private List<Map<String, Object>> mapRecords = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;
	private PullToRefreshListView listView;
	ResutlData resultData;
	/**
	 * Runs parallel to mapRecords, with one record per row in the same order.
	 */
	List<ResutlData.Re> recordItems;
	/**
	 * Set only by the pull callbacks and used to stop the refresh indicator.
	 */
	private PullToRefreshBase<ListView> refreshView;
	
	public MeEnchashmentRecordActivity() {
		recordItems = new ArrayList<ResutlData.Re>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_enchashment_record_activity);

		setupTitle();
		// showDialog true marks the first load and routes success to showData; false marks a pull.
		requestRecords(true, false);
	}

	private void requestRecords(final boolean showDialog, final boolean isNeedClean) {
		JSONObject temp = new JSONObject();
		try {
			temp.put("startIndex", startIndex + "");
			temp.put("pageSize", pageSize + "");
			temp.put("optType", optType + "");

			// extractcashType is 2 when the screen was opened with whereStartFrom 2, and 1
			// otherwise, including when the extra is missing and the 1022 default applies.
			if (getIntent().getIntExtra("whereStartFrom", 1022) == 2)
				temp.put("extractcashType", 2);
			else
				temp.put("extractcashType", 1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		new ApiRequest(this, temp, "getDrawCashLog", false, showDialog,
				new RequestCallback() {					
					public void onSuccess(JSONObject obj) {
						ResultBusData resultRecord = ResultBusData
								.resultData(obj.toString());
						if (resultRecord == null) {
							return;
						} else if(resultRecord.optResult.errcode ==0) {
							resultData = (ResutlData) resultRecord.resultList;
							if (resultData != null) {
								// The first load builds the list, later pulls refresh it
								if (showDialog)
									showData(resultData);
								else
									updateData(resultData, isNeedClean);
							}
						} else {
							ToastUtil.showReusableToast(
									MeEnchashmentRecordActivity.this,
									resultRecord.optResult.description);
							// For pulls, the indicator stops, and a failed page-up undoes its
							// advance (10 back to 0, say), so the next pull retries the same page.
							if (!showDialog) {
								refreshView.onRefreshComplete();
								if (!isNeedClean)
									startIndex -= pageSize;
							}
						}
					}

					public void onFailure(CommonMessage msg) {
						ToastUtil
								.showReusableToast(
										MeEnchashmentRecordActivity.this,
										getResources().getString(
												R.string.invalid_banck));
						if (!showDialog) {
							refreshView.onRefreshComplete();
							if (!isNeedClean)
								startIndex -= pageSize;
						}
						return;
					}
				});
	}

	private void setupTitle() {
		MeUtils.setTitleTextAndBack(this, "提现记录");
	}

	/**
	 * The list view, its refresh listener and pulling at both ends are wired only here, on the
	 * first successful load, so pulls become possible only after data has arrived.
	 */
	private void showData(ResutlData resultData) {
		mapRecords = buildRows(resultData);
		adapter = new SimpleAdapter(this, mapRecords,
				R.layout.me_bankcard_pay_or_recharge_list_item, new String[] {
				       "bankLogos",
						"bankNames", "bankCardNOs", "amount", "dates","status" }, new int[] {
						R.id.bank_logo, R.id.bank_name, R.id.bank_card_NO,
						R.id.amount, R.id.date, R.id.status });

		listView = (PullToRefreshListView) findViewById(R.id.me_enchashment_listview);
		listView.setPullToRefreshOverScrollEnabled(true);
		listView.setScrollEmptyView(true);
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);
		
		// Only the business history (whereStartFrom 2) opens a detail screen on tap.
		if (getIntent().getIntExtra("whereStartFrom", 1022) == 2)
		listView.setOnItemClickListener(new RecordItemClickListener());

		new PullRefreshStyler(this).styleRefreshIndicator(listView);
	}

	private List<Map<String, Object>> buildRows(ResutlData resultData) {
		for (int i = 0; i < resultData.log.size(); i++) {
			ResutlData.Re record = resultData.log.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("bankLogos",MeUtils.getBankLogoId(this, record.extractcashBankname));
			map.put("bankNames", record.extractcashBankname);
			// Shows only the last four characters of the card id: "6222020012345678" becomes "尾号
			// 5678".
			map.put("bankCardNOs","尾号 "+ record.extractcashBankid.substring(record.extractcashBankid.length()-4));
			map.put("amount", record.extractcashCash);
			map.put("status", statusText(record.extractcashStatus));
			map.put("dates",new DateFormatter().format(record.extractcashTime));

			mapRecords.add(map);
			recordItems.add(record);
		}
		return mapRecords;
	}

	/**
	 * Maps 0 to applying, 1 to approved, 2 to withdrawing, 3 to review failed, 4 to withdrawal
	 * succeeded and 5 to withdrawal failed; any other code gives an empty label.
	 */
	private String statusText(int status) {
		String to ="";

		switch (status) {
		case 0:
			to = "申请中";
			break;
		case 1:
			to = "审核通过";
			break;
		case 2:
			to = "提现中";
			break;
		case 3:
			to = "审核失败";
			break;
		case 4:
			to = "提现成功";
			break;
		case 5:
			to = "提现失败";
			break;
		default:
			break;
		}
		return to;
	}
	
	private void updateData(ResutlData resultData, boolean isNeedClean){
		// refreshView is only set in the two pull callbacks, the only paths that reach this method.
		refreshView.onRefreshComplete();
		// Clearing before buildRows makes a pull-down replace the rows, while a page-up appends to
		// them.
		if(isNeedClean) {
			mapRecords.clear();
			recordItems.clear();
		}
		mapRecords = buildRows(resultData);
		adapter.notifyDataSetChanged();
		listView.invalidate();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.refreshView = refreshView;
		startIndex = 0;
		requestRecords(false,true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Loads more only when the last page came back full. With startIndex 0 and 10 records, 10
		// >= 10, so startIndex becomes 10 and a request is sent; with 7 records the indicator just
		// stops.
		if (recordItems.size() >= startIndex + pageSize) {
			this.refreshView = refreshView;
			startIndex += pageSize;
			requestRecords(false,false);
		} else {
			refreshView.onRefreshComplete();
		}
	}
	
	private class RecordItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent  =   new Intent(MeEnchashmentRecordActivity.this,MeEnchashPreviewActivity.class);
			// The pull-to-refresh list counts a leading row ahead of the data, so position-1
			// indexes recordItems.
			intent.putExtra("BUS_ENCHASH_DETAIL", (Serializable)recordItems.get(position-1));
			startActivityToBase(intent, false);
		}
	}
}
