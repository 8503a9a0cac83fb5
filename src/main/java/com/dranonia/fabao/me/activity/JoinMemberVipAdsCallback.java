/*
 * Passes the VIP advertisement response to the activity's showAds. On failure it shows the fixed
 * failed_to_get string and not the server message.
 */
package com.dranonia.fabao.me.activity;

import com.dranonia.fabao.order.entity.me.MeBuyVipAdsOut;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.dranonia.net.task.ResultCallback;

class JoinMemberVipAdsCallback extends ResultCallback<MeBuyVipAdsOut>
{
    final MeJoinMemberActivity activity;

    JoinMemberVipAdsCallback(MeJoinMemberActivity me)
    {
        activity = me;
    }

    @Override
    public void onSuccess(int code, int errCode, String message, MeBuyVipAdsOut out)
    {
        activity.showAds(out);
    }

    @Override
    public void onFailure(int code, int errCode, String message, String error)
    {
        ToastUtil.showReusableToast(activity, activity.getString(R.string.failed_to_get));
    }
}
