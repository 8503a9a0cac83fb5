/*
 * Handles the submit tap on the withdrawal preview screen. If the activity already holds a detail
 * response, it copies that response's bill amount into the activity's withdrawal request, logs
 * both values and opens the password dialog through a new MeWithdrawController. Otherwise it shows
 * a toast and does nothing else.
 */
package com.dranonia.fabao.me.activity;

import android.view.View;

import com.dranonia.fabao.me.wallet.MeWithdrawController;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;

class EnchashSubmitClickListener implements View.OnClickListener {
	final MeEnchashPreviewActivity activity;
	EnchashSubmitClickListener(MeEnchashPreviewActivity activity) {
		this.activity=activity;
	}
	public void onClick(View v) {
		if(activity.detailOut!=null){
			// The amount sent comes from the server's detail response and overwrites whatever
			// enchashIn held, so the controller receives the previewed figure.
			activity.enchashIn.billMoney = (activity.detailOut.billMoney.billMoney);
			Logger.d("mMeBussinessEncashMoneyDetailOut.billMoney.billMoney", 
					activity.detailOut.billMoney.billMoney);
			Logger.d("mMeEnchashIn.billMoney", activity.enchashIn.billMoney);
			
			MeWithdrawController withdrawController = new MeWithdrawController(activity,
					activity.enchashIn);
			withdrawController.openPwdDialog();
		}else{
			ToastUtil.showReusableToast(activity, "无数据");
		}
	}
	
}
