/*
 * Business-wallet screen. It shows the total income, the income balance and the score, all read
 * from static MeUtils wallet fields, together with the user's avatar. It also links to income
 * records, the score detail list, the public bank card, withdrawal and the bill info screen.
 * Withdrawal opens only after MeUtils confirms that a payment password is set. onResume re-reads
 * the balance and total only when MeUtils.resultCode is 1002.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class MeBusinessIncomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView totalIncomeText;
    
    public final int rechargeStartCode = 2;
    public final int fallbackCode = 8;
    private int pendingState = 0;
    private final int startCode = 2;
    private TextView overageText;
    private TextView scoreText;
    ImageView headIcon;
      
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.me_business_income_activity);
	initViews();
}

    
private void initViews() {
	headIcon = (ImageView)findViewById(R.id.me_iv_headicon);
	TextView chartTitle =  (TextView)findViewById(R.id.chart_title);
	chartTitle.setText("业务钱包");
	View view = findViewById(R.id.chart_save);
	view.setVisibility(View.GONE);
	findViewById(R.id.iv_goback).setOnClickListener(this);
	totalIncomeText = (TextView)findViewById(R.id.total_income_amount);
	findViewById(R.id.public_bankcard).setOnClickListener(this);
	findViewById(R.id.me_pay_and_recharge_detail).setOnClickListener(this);
	findViewById(R.id.recharge).setOnClickListener(this);
	findViewById(R.id.total_income).setOnClickListener(this);
	
	totalIncomeText.setTextColor(getResources().getColor(R.color.red_order_text));
	// The total is MeUtils.walletScore with "元" appended.
	totalIncomeText.setText(MeUtils.walletScore+"元");
	
	MeUtils.showUserAvatar(headIcon);
	
	((TextView)findViewById(R.id.me_tv_overage)).setText("收益余额：");
	 overageText = (TextView)findViewById(R.id.me_tv_overage_NO);
	// A null or empty cash value shows an empty balance instead.
	if(!TextUtils.isEmpty(MeUtils.walletNowCash))
	{
		overageText.setText(MeUtils.walletNowCash);
	}
	else
	{
		overageText.setText("");
	}
	 scoreText = (TextView)findViewById(R.id.score_list);
	scoreText.setTextColor(getResources().getColor(R.color.red_order_text));
	// The score is shown as a truncated integer: "12.9" is parsed to 12.9 and displayed as "12". A
	// null or empty score leaves the view's text unchanged.
	if( MeUtils.walletNowScore != null)
	{
		if(MeUtils.walletNowScore.length() != 0)
		{
			scoreText.setText(""+Double.valueOf(MeUtils.walletNowScore).intValue());
		}
	}
	// This row reuses the shared image/left_text row layout, pointed at the bill info icon and
	// label.
	RelativeLayout bussinessIncomeLayout = (RelativeLayout)findViewById(R.id.company_config_layout);
	ImageView imageView = (ImageView)bussinessIncomeLayout.findViewById(R.id.image);
	TextView textView = (TextView)bussinessIncomeLayout.findViewById(R.id.left_text);
	textView.setText(R.string.bill_info);
	imageView.setImageResource(R.drawable.fabao_me_fp);
	bussinessIncomeLayout.setOnClickListener(this);
	
	PullToRefreshScrollView mRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
	new MeUtils().setupScrollRefresh(mRefreshScrollView);
}
    

@Override
public void onClick(View v) {
	Intent intent;
	switch (v.getId()) {
	case R.id.iv_goback:
		finish();
		break;
	case R.id.total_income:
		startActivityToBase(new Intent(this, MeRecordListActivityNew.class), false);
		break;
	case R.id.me_pay_and_recharge_detail:
		intent = new Intent(this, MePayAndRechargeListActivity.class);
		// The pay-and-recharge list is started with whereStartFrom 2 and the title "积分明细" (score
		// details).
		intent.putExtra("whereStartFrom", 2);
		intent.putExtra("title", "积分明细");
		
		startActivityToBase(intent, false);
		break;
	case R.id.public_bankcard:
		startActivityToBase(new Intent(this, MePublicBankCardActivity.class), false);
		break;
	case R.id.recharge:
		// Withdrawal opens only when checkPayPasswordSet returns true, and it is also tagged with
		// whereStartFrom 2.
		if(new MeUtils().checkPayPasswordSet(this))
		{
			intent = new Intent(this, MeEnchashmentActivityNew.class);
			intent.putExtra("whereStartFrom", 2);
			startActivityToBase(intent, false);
		}
		break;
	case R.id.company_config_layout:
		startActivityToBase(new Intent(this, MeBillInfoActivity.class), false);
		break;
	default:
		break;
	}
}

@Override
protected void onResume() {
	super.onResume();
	// Only result code 1002 refreshes the view; the balance and total are re-read then, but the
	// score text is not refreshed.
	if(MeUtils.resultCode == 1002)
	{
		overageText.setText(MeUtils.walletNowCash);
		totalIncomeText.setText(MeUtils.walletScore+"元");
	}
}
   
}
