/*
 * Turns one page of pay records from a JSON response into maps appended to a list the caller
 * supplies, records the server's pageCount on MePayAndRechargeListActivity, and reports through an
 * IndexCallback how many records arrived. A JSONException at any step is printed and ends the
 * callback, so records added before it stay in the list and onResult is not called.
 */
package com.dranonia.fabao.me.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.publics.logging.DateFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayListCallback implements ApiRequest.ApiCallback {
    final MePayAndRechargeListActivity activity;
    private final List list;
    private final MePayAndRechargeListActivity.IndexCallback listener;
    private final int pageType;

    PayListCallback(MePayAndRechargeListActivity mePayAndRechargeListActivity, int pageType, List list, MePayAndRechargeListActivity.IndexCallback indexCallback) {
        this.activity = mePayAndRechargeListActivity;
        this.pageType = pageType;
        this.list = list;
        this.listener = indexCallback;
    }

    @Override
    @SuppressLint({"SimpleDateFormat"})
    public void onSuccess(int resultcode, int time, String message, JSONObject object) {
        try {
            JSONObject record;
            JSONArray payInfo;
            int i;
            Map<String, String> map;
            int pageCount = object.getInt("pageCount");
            // pageType 1 stores pageCount as payPageCount and 0 stores it as rechargePageCount;
            // any other type stores neither.
            if (this.pageType == 1) {
                this.activity.payPageCount = pageCount;
            }
            if (this.pageType == 0) {
                this.activity.rechargePageCount = pageCount;
            }
            payInfo = object.getJSONArray("payInfo");
            // unusedIndex holds the number of records in this response, e.g. 10 entries give 10,
            // and onResult receives that value.
            this.activity.unusedIndex = payInfo.length();
            for (i = 0; i < payInfo.length(); i++) {
                record = payInfo.getJSONObject(i);
                map = new HashMap();
                map.put("payDes", record.getString("payDes"));
                map.put("orderSn", record.getString("orderSn"));
                map.put("payCash", record.getString("payCash"));
                map.put("dates", new DateFormatter().format(record.getString("payCashtime")));
                // optString gives an empty string for a missing payProcessId, so only records that
                // have one get an "orderId" key.
                String paySn = record.optString("payProcessId");
                if (!TextUtils.isEmpty(paySn)) {
                    map.put("orderId", paySn);
                }
                this.list.add(map);
            }
            this.listener.onResult(this.activity.unusedIndex);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }
}
