/*
 * Handles the VIP purchase order response. On success it opens MePayActivity with the price taken
 * from the request and with the order number and end date taken from the response. On failure it
 * shows the server message as a toast.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;

import com.dranonia.fabao.me.activity.MeJoinMemberActivity.BuyVipClickListener;
import com.dranonia.fabao.order.entity.me.MeBuyVipIn;
import com.dranonia.fabao.order.entity.me.MeBuyVipOut;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

class BuyVipCallback extends ResultCallback<MeBuyVipOut>
{
    /**
     * The price is kept from the request because the response supplies only the order number and
     * end date.
     */
    private final MeBuyVipIn buyVipIn;
    final BuyVipClickListener adapter;

    BuyVipCallback(BuyVipClickListener buyVipClickListener, MeBuyVipIn buyVipIn)
    {
        adapter = buyVipClickListener;
        this.buyVipIn = buyVipIn;
    }

    @Override
    public void onSuccess(int code, int errCode, String message, MeBuyVipOut out)
    {
        Intent intent = new Intent(adapter.activity, MePayActivity.class);
        intent.putExtra("whereStartFrom", 2);
        intent.putExtra("PAY_CASH", buyVipIn.vipPrice);
        // vipSn and endtime are read from the response without a null check, so onSuccess needs a
        // non-null out.
        intent.putExtra("ORDER_SN", out.vipSn);
        intent.putExtra("VIP_END_DATE", out.endtime);
        adapter.activity.startActivityToBase(intent, false);
    }

    @Override
    public void onFailure(int code, int errCode, String message, String error)
    {
        ToastUtil.showReusableToast(adapter.activity, message);
    }
}
