/*
 * Starts an Alipay payment for one order on a new thread and handles the outcome through a
 * Handler. pay gives the order string to a PayRunnable, which posts the SDK result to handler.
 * PayResultHandler then reads activity, payInfo and orderNo from this manager.
 */
package com.dranonia.fabao.me.alipay;

import android.os.Handler;

import com.dranonia.fabao.order.entity.me.MePayInfoIn;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;

public class AliPayManager {
	private final int payMessage = 1;
	private final int checkMessage = 2;
	String orderNo;
	MePayInfoIn payInfo;
	public BaseFragmentActivity activity;


	public AliPayManager(BaseFragmentActivity activity, MePayInfoIn payInfo, String orderNo) {
		super();
		this.activity = activity;
		this.payInfo = payInfo;
		this.orderNo = orderNo;
	}

	public void pay(String response) {
		Runnable payRunnable = new PayRunnable(this, response);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	/**
	 * Field initializers run before the constructor body whatever their position, so handler
	 * exists before pay can be called. The no-argument Handler binds to the looper of the
	 * constructing thread, so results are handled there.
	 */
	Handler handler = new PayResultHandler(this);

}
