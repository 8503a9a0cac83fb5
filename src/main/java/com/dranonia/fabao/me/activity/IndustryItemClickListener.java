package com.dranonia.fabao.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * Returns the tapped industry name to the caller under the key INDUSTRY.
 */
class IndustryItemClickListener implements OnItemClickListener
{
    final MeIndustryListActivity activity;

    IndustryItemClickListener(MeIndustryListActivity me)
    {
        activity = me;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3)
    {
        // 将选中的行业 INDUSTRY 返回给调用方
        Intent intent1 = new Intent();
        // Positions are one ahead of industries. For example, position 3 returns industries[2].
        intent1.putExtra("INDUSTRY", activity.industries.get(arg2 - 1).industryName);
        activity.setResult(Activity.RESULT_OK, intent1);
        activity.finish();
    }
}
