/*
 * Requests one page of wallet records and remembers which JSON keys the rows use. loadRecords
 * fills the key fields for score records (type 2) or transaction records (any other type), then
 * hands this instance to RecordResponseHandler, which reads those fields when it parses the reply.
 */
package com.dranonia.fabao.me.wallet;

import android.app.Activity;

import com.dranonia.fabao.me.api.ApiRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRecordQuery
{

	public interface RecordCallback
	{

		void onRecordsLoaded(List<Map<String, Object>> records, int pages, int pageSize);
	}

	private final int initialPage = 1;
	private final int firstIndex = 0;

	private String listKey = "";
	String titleKey = "";
	String orderSnKey = "";
	String amountKey = "";
	String timeKey = "";
	String infoKey = "";

	public final int scoreType = 2;
	public final int pageLimit = 8;
	public final int maxPages = 99;

	private final int pageSize = 10;

	/**
	 * Sends startIndex as a string and a fixed pageSize of 10; wallet goes out as scoreType for
	 * type 2 and as transactionType otherwise. The firstIndex parameter hides the field of the
	 * same name.
	 */
	public void loadRecords(Activity activity, int type, int firstIndex, int wallet, final RecordCallback callback)
	{

		JSONObject params = new JSONObject();

		try
		{
			params.put("startIndex", firstIndex + "");
			params.put("pageSize", pageSize);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		switch (type)
		{
			case 2:

				listKey = "scoreRecordList";

				try
				{
					params.put("scoreType", wallet + "");
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				titleKey = "title";
				orderSnKey = "orderSn";
				amountKey = "scoreJf";
				timeKey = "scoreTime";
				infoKey = "scoreInfo";
				break;
			default:

				listKey = "transactionInfoList";

				try
				{
					params.put("transactionType", wallet + "");
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				titleKey = "payDes";
				orderSnKey = "orderSn";
				amountKey = "payCash";
				timeKey = "payCashtime";
				infoKey = "payInfo";
				break;
		}

		// listKey is passed as the request name.
		new ApiRequest(activity, params, listKey, false, new RecordResponseHandler(this, callback));
	}
}
