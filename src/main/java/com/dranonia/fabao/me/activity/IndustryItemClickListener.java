/*
 * Returns the tapped industry's name to the caller as the INDUSTRY extra with RESULT_OK, then
 * closes the list.
 */
package com.dranonia.fabao.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class IndustryItemClickListener implements OnItemClickListener
{
    final MeIndustryListActivity activity;

    IndustryItemClickListener(MeIndustryListActivity me)
    {
        activity = me;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // 将选中的行业 INDUSTRY 返回给调用方
        Intent intent = new Intent();
        // The first industry is read at position 1, so tapping position 3 returns
        // industries.get(2), and position 0 would be out of range.
        intent.putExtra("INDUSTRY", activity.industries.get(position - 1).industryName);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
