/*
 * Forwards the coupon-info response to MeCouponActivityNew. A success hands the parsed
 * MeCouponInfoOut to showCoupons, and an error only shows the returned tips text as a toast.
 */
package com.dranonia.fabao.me.activity;

import com.dranonia.fabao.order.entity.me.MeCouponInfoOut;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

class MeCouponNewCallback extends ResultCallback<MeCouponInfoOut> {
	final MeCouponActivityNew activity;
	MeCouponNewCallback(MeCouponActivityNew activity) {
		this.activity=activity;
	}
	@Override
	public void onError(int requestCode, int resultCode, String errorTips,
			String stackTrace) {
		ToastUtil.showReusableToast(activity, errorTips);
	}

	@Override
	public void onSuccess(int requestCode, int resultCode,
			String resultMessage, MeCouponInfoOut out) {
		activity.showCoupons(out);
	}

}
