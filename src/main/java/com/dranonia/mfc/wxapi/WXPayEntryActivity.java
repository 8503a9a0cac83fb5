/*
 * Receives WeChat payment results and routes the user onward. Creating or re-delivering the
 * activity hands the intent to the WeChat API, which calls back onResp. On success, the open
 * MePayActivity's payInfo picks either a commit-success screen or an order-confirmation screen,
 * and that payment page is then closed. This activity always finishes after handling a response.
 */
package com.dranonia.mfc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dranonia.config.AppConfig;
import com.dranonia.fabao.home.activity.OrderSubmitOkActivity;
import com.dranonia.fabao.me.activity.MeCommitSuccessActivity;
import com.dranonia.fabao.me.activity.MePayActivity;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	private IWXAPI wxApi;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_result);
			
		String appid = "YOUR_WECHAT_APP_ID";
		wxApi = WXAPIFactory.createWXAPI(this, appid);
		wxApi.handleIntent(getIntent(), this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that getIntent matches the one passed to handleIntent.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}
	

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
		Logger.log("===============", "errCode = " + resp.errCode);



		// Looks up the payment page that is still open; if it is gone, a success code triggers no
		// redirect and only this activity closes.
		MePayActivity mePayActivity = AppConfig.ActivityHelper.findActivity(MePayActivity.class);

		if(mePayActivity!=null &&resp.errCode==0){//支付成功时
			// buyType 0 goes to the commit-success screen with the paid amount; any other value
			// shows the order by its order number.
			if(mePayActivity.payInfo.buyType==0){
				Intent intent = new Intent(this,MeCommitSuccessActivity.class);
				intent.putExtra("whereStartFrom",21332);
				intent.putExtra("PAY_CASH",mePayActivity.payInfo.payCash);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this,OrderSubmitOkActivity.class);
				intent.putExtra("Order_id",mePayActivity.payInfo.orderSn);
				startActivity(intent);
			}
			//关闭mfc支付页面
			mePayActivity.finish();
		}else if(resp.errCode == -1){
			ToastUtil.showIfNotCurrent(this, "支付失败");
		}else{
			int errCode = resp.errCode;
		}
		finish();
	}


}
