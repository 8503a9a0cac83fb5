/*
 * Opens the first advertisement's image_link in FabaoNewActivity as the "url" extra when the
 * join-member view it is bound to is clicked.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dranonia.fabao.home.entity.FabaoNewActivity;
import com.dranonia.fabao.order.entity.me.MeBuyVipAdsOut;

class AdClickListener implements OnClickListener
{
    private final MeBuyVipAdsOut ads;
    final MeJoinMemberActivity activity;

    AdClickListener(MeJoinMemberActivity me, MeBuyVipAdsOut ads)
    {
        activity = me;
        this.ads = ads;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, FabaoNewActivity.class);
        // Only the first entry of Advertisement is used, so an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        intent.putExtra("url", ads.Advertisement.get(0).image_link);// 请求连接到web框架页面
        activity.startActivityToBase(intent, false);
    }
}
