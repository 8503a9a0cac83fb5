/*
 * Opens the tapped favorite's url in FabaoNewActivity with istitle set to 1.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dranonia.fabao.home.entity.FabaoNewActivity;

class MeFavoriteItemClickListener implements OnItemClickListener
{
    final MeFavoriteActivity activity;

    MeFavoriteItemClickListener(MeFavoriteActivity me)
    {
        activity = me;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(activity, FabaoNewActivity.class);
        // position indexes favorites directly, with no header offset, unlike
        // IndustryItemClickListener.
        intent.putExtra("url", activity.favorites.get(position).url);
        intent.putExtra("istitle", 1);
        activity.startActivityToBase(intent, false);
    }
}
