/*
 * Opens MeCouponActivityNew from the join-member screen when the view it is bound to is clicked.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class CouponClickListener implements OnClickListener
{
    final MeJoinMemberActivity activity;

    CouponClickListener(MeJoinMemberActivity me)
    {
        activity = me;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, MeCouponActivityNew.class);
        activity.startActivityToBase(intent, false);
    }
}
