/*
 * Stores the VIP detail response in the activity's vipDetail before calling showVipInfo. On
 * failure it toasts the server message.
 */
package com.dranonia.fabao.me.activity;

import com.dranonia.fabao.order.entity.me.MeVipDetailListOut;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

class VipDetailListCallback extends ResultCallback<MeVipDetailListOut>
{
    final MeJoinMemberActivity activity;

    VipDetailListCallback(MeJoinMemberActivity me)
    {
        activity = me;
    }

    @Override
    public void onSuccess(int code, int errCode, String message, MeVipDetailListOut out)
    {
        activity.vipDetail = out;
        activity.showVipInfo();
    }

    @Override
    public void onFailure(int code, int errCode, String message, String error)
    {
        ToastUtil.showReusableToast(activity, message);
    }
}
