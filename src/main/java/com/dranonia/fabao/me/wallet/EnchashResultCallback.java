/*
 * Forwards the outcome of a withdrawal request back to MeWithdrawController: a success hands the
 * parsed MeEnchashOut to onEnchashSuccess, and a failure shows a toast on the controller's
 * activity.
 */
package com.dranonia.fabao.me.wallet;

import com.dranonia.net.task.ResultCallback;
import com.dranonia.fabao.order.entity.me.MeEnchashOut;
import com.dranonia.fabao.publics.logging.ToastUtil;

class EnchashResultCallback extends ResultCallback<MeEnchashOut>
{

    final MeWithdrawController controller;

    EnchashResultCallback(MeWithdrawController controller)
    {
        this.controller = controller;
    }

    @Override
	public void onSuccess(int code, int errCode, String response, MeEnchashOut result)
    {
        controller.onEnchashSuccess(result);
    }
    //失败的回调;
    @Override
	public void onFailure(int code, int errCode, String response, String errorMessage)
    {
        // The toast shows the raw response string, not errorMessage.
        ToastUtil.showReusableToast(controller.activity, response);
    }
}
