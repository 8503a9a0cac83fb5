/*
 * Turns the payment worker's message into feedback on the pay screen. It parses the result string,
 * and on status "9000" passes the order to MeWithdrawController.onPaySuccess. Any other status
 * shows a pending or failure toast.
 */
package com.dranonia.fabao.me.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dranonia.fabao.me.activity.MePayActivity;
import com.dranonia.fabao.me.wallet.MeWithdrawController;

class PayResultHandler extends Handler {
	final AliPayManager owner;

	PayResultHandler(AliPayManager aliPayManager) {
		super();
		this.owner = aliPayManager;
	}

	@Override
	public void handleMessage(Message msg) {
		((MePayActivity)owner.activity).setSubmitEnabled(1);
		switch (msg.what) {
		case 1:
			// A what 1 message carries the SDK result as its obj, and it is cast to String here.
			PayResult payResult = new PayResult((String) msg.obj);
			
			payResult.parse();

			// TextUtils.equals accepts null, so a null status matches neither "9000" nor "8000"
			// and ends in the failure toast.
			String resultStatus = payResult.getResultStatus();
			// resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				new MeWithdrawController().onPaySuccess(owner.activity, owner.payInfo, owner.orderNo);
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
