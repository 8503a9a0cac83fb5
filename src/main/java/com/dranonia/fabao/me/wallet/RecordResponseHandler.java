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

/**
 * Turns a record reply into one map per record, keyed by the field names the query chose for its
 * type.
 */
class RecordResponseHandler implements ApiRequest.ApiCallback
{

    private final PayRecordQuery.RecordCallback callback;
    final PayRecordQuery query;

    RecordResponseHandler(PayRecordQuery appquery, PayRecordQuery.RecordCallback recordcallback)
    {
        query = appquery;
        callback = recordcallback;
    }

    @Override
	public void onSuccess(int code, int code1, String response, JSONObject response1)
    {
        try
        {
	        int pageCount = response1.getInt("pageCount");
	        JSONArray ja = response1.getJSONArray(query.infoKey);
	        // This is the number of records in this reply, not the requested size, so a short last
	        // page reports fewer than 10.
	        int pageSize = ja.length();
	        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(); // listview集合
	        for (int i = 0; i < ja.length(); i++)
	        {
		        JSONObject felObj = ja.getJSONObject(i);
		        Map<String, Object> felmap = new HashMap<String, Object>();
		        felmap.put(query.titleKey, felObj.getString(query.titleKey));
		        felmap.put(query.orderSnKey, felObj.getString(query.orderSnKey));
		        felmap.put(query.amountKey, felObj.getString(query.amountKey));

		        // Only the time field is reformatted. The other fields are copied as raw strings.
		        String date = new DateFormatter().format(felObj.getString(query.timeKey));

		        felmap.put(query.timeKey, date);
		        list.add(felmap);
	        }
	        callback.onRecordsLoaded(list, pageCount, pageSize);
        } catch (JSONException e)
        {
	        e.printStackTrace();
        }
    }
}
