/*
 * Stores the server's industry list in the activity and fills the list adapter. On failure it
 * shows the server message as a toast.
 */
package com.dranonia.fabao.me.activity;

import com.dranonia.fabao.order.entity.me.MeIndustryConfigureOut;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

class IndustryListCallback extends ResultCallback<MeIndustryConfigureOut>
{
    final MeIndustryListActivity activity;

    IndustryListCallback(MeIndustryListActivity me)
    {
        activity = me;
    }

    @Override
    public void onSuccess(int code, int errCode, String message, MeIndustryConfigureOut out)
    {
        // industries must be set before fillAdapter runs, and IndustryItemClickListener reads the
        // same list by position.
        activity.industries = out.industryConfig;
        activity.fillAdapter();
    }

    @Override
    public void onFailure(int code, int errCode, String message, String error)
    {
        ToastUtil.showReusableToast(activity, message);
    }
}
