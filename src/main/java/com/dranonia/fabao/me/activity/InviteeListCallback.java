/*
 * Parses an invitee page from the inviteeInfo object and appends each entry, with its phone
 * masked, to the activity's invitees. Type 1 is the first load: it stores the total in pageIndex,
 * the rule link and the totals, then builds the SimpleAdapter. Any other type only refreshes the
 * existing adapter, so a type 1 load must come first. A JSON error stops parsing and is only
 * printed.
 */
package com.dranonia.fabao.me.activity;

import android.view.View;
import android.widget.SimpleAdapter;

import com.dranonia.fabao.me.api.ApiRequest.ApiCallback;
import com.dranonia.mfc.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InviteeListCallback implements ApiCallback
{
    private final int type;
    final MeInvitActivity activity;

    InviteeListCallback(MeInvitActivity me, int type)
    {
        activity = me;
        this.type = type;
    }

    @Override
    public void onSuccess(int code, int errCode, String message, JSONObject result)
    {
        try
        {
            // 这个是get到的json 数据
            JSONObject object = result.getJSONObject("inviteeInfo");
            JSONArray inviteeArray = object.getJSONArray("intvitee");
            for (int i = 0; i < inviteeArray.length(); i++)
            {
                JSONObject jsonObj = (JSONObject) inviteeArray.get(i);
                // 创建对象放在Map中
                Map<String, Object> map = new HashMap<String, Object>();
                String phone = jsonObj.getString("inviteePhone");
                // Keeps the first three characters and everything from the eighth on, so
                // 13800001234 becomes 138****1234.
                phone = phone.substring(0, 3) + "****" + phone.substring(7);
                map.put("inviteePhone", phone);
                map.put("inviteeInvitee", jsonObj.getString("inviteeInvitee"));
                activity.invitees.add(map);
            }
            if (type == 1)
            {
                activity.pageIndex = object.getInt("inviteeCount");
                // A default rule address is used when inviteeLink is absent.
                activity.inviteRuleUrl = object.optString("inviteeLink",
                        "http://rules.invite-service.example/activityRuleMoblie.html");
                activity.findViewById(R.id.invite_rule).setOnClickListener(activity);
                // With zero invitees the method returns here, so the list stays as it was, the
                // no-data layout stays visible and no adapter is created.
                if (activity.pageIndex == 0)
                {
                    return;
                }
                else
                {
                    activity.inviteListView.setVisibility(View.VISIBLE);
                    // A header row inflated from the item layout is added above the records.
                    View header = activity.getLayoutInflater().inflate(R.layout.me_invit_record_item, null);
                    activity.inviteListView.addHeaderView(header);
                }
                activity.findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                activity.invitedAmountView.setText(activity.pageIndex + "");
                activity.totalRewardView.setText(object.getString("inviteeCash"));
                activity.inviteAdapter = new SimpleAdapter(activity, activity.invitees, R.layout.me_invit_record_item,
                        new String[] { "inviteePhone", "inviteeInvitee" }, new int[] { R.id.phone, R.id.faxin_id });
                activity.inviteListView.setAdapter(activity.inviteAdapter);
            }
            else
            {
                // Later pages were already added to invitees, which backs the adapter, so
                // notifying is enough.
                activity.inviteAdapter.notifyDataSetChanged();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
