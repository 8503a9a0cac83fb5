/*
 * Handles a top-up payment result on the handler's thread. On status "9000" it reloads the user's
 * info, writes static fields on AppConfig and MeUtils, and opens MeCommitSuccessActivity with the
 * top-up amount. Status "8000" shows a pending toast and any other status a failure toast.
 */
package com.dranonia.fabao.me.alipay;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dranonia.config.AppConfig;
import com.dranonia.fabao.me.activity.MeCommitSuccessActivity;
import com.dranonia.fabao.me.wallet.MeUtils;

class PhonePayResultHandler extends Handler {
	final PhonePayManager owner;

	PhonePayResultHandler(PhonePayManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			PayResult payResult = new PayResult((String) msg.obj);
			
			payResult.parse();

			// TextUtils.equals accepts null, so a missing status is reported as a failure.
			String resultStatus = payResult.getResultStatus();
			// resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				//更新用户信息
				new MeUtils().loadMeInfo(owner.activity);
				// These static writes come before the success screen is started, so they are
				// already in place when it opens.
				AppConfig.verbose = true;
				MeUtils.resultCode = 1001;
				MeUtils.refreshMask = 1023;
				Intent success = new Intent(owner.activity, MeCommitSuccessActivity.class);
				success.putExtra("whereStartFrom", 21332);
				// The amount shown is the cash string the manager was built with, passed on
				// unformatted.
				success.putExtra("amount_of_money_text", owner.cash);
				owner.activity.startActivityToBase(success, true);
			} else {
				// resultStatus 为"8000"则代表支付结果还在等待确认
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(owner.activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

				} else {
					// 其他值判断为支付失败
					Toast.makeText(owner.activity, "支付失败", Toast.LENGTH_SHORT).show();

				}
			}
			break;
		case 2:
			Toast.makeText(owner.activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
};
