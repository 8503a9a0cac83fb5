/*
 * Turns a records reply into list rows for PayRecordQuery's callback, using the key names that
 * query holds when the reply is handled.
 */
package com.dranonia.fabao.me.wallet;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.publics.logging.DateFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecordResponseHandler implements ApiRequest.ApiCallback
{

    private final PayRecordQuery.RecordCallback callback;
    final PayRecordQuery query;

    RecordResponseHandler(PayRecordQuery query, PayRecordQuery.RecordCallback callback)
    {
        this.query = query;
        this.callback = callback;
    }

    /**
     * Reads pageCount and the array stored under the query's infoKey, and builds one map per
     * record whose title, order number, amount and formatted time sit under the same keys they had
     * in the reply, so a score row holds title, orderSn, scoreJf and scoreTime. The pageSize
     * passed on is the number of records received, not the requested size. A missing key throws
     * JSONException, which is printed, and the callback is not called.
     */
    @Override
	public void onSuccess(int code, int errCode, String message, JSONObject result)
    {
        try
        {
	        int pageCount = result.getInt("pageCount");
	        JSONArray records = result.getJSONArray(query.infoKey);
	        int pageSize = records.length();
	        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(); // listview集合
	        for (int i = 0; i < records.length(); i++)
	        {
		        JSONObject record = records.getJSONObject(i);
		        Map<String, Object> row = new HashMap<String, Object>();
		        row.put(query.titleKey, record.getString(query.titleKey));
		        row.put(query.orderSnKey, record.getString(query.orderSnKey));
		        row.put(query.amountKey, record.getString(query.amountKey));

		        String date = new DateFormatter().format(record.getString(query.timeKey));

		        row.put(query.timeKey, date);
		        list.add(row);
	        }
	        callback.onRecordsLoaded(list, pageCount, pageSize);
        } catch (JSONException e)
        {
	        e.printStackTrace();
        }
    }
}
