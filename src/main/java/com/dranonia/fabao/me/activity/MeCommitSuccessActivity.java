/*
 * Shows a completion screen whose title, icon, texts and visible sections are chosen by the int
 * extra "whereStartFrom". 199 and 105 show the lawyer authentication message, 12 a withdrawal,
 * 2121 a VIP purchase, 21332 a recharge, and 106 the invoice details to send for a withdrawal. Any
 * other value keeps the generic title set in initViews. Every click, on the back arrow or the
 * complete button, finishes the screen. For code 199, finish() opens MainActivity_Fabao when
 * ActivityStack holds no instance of it.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.fabao.order.entity.me.MeEnchashOut;
import com.dranonia.fabao.publics.base.ActivityStack;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

/*
 * 提交成功的activity
 */
public class MeCommitSuccessActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private int startFrom = 0;
	private Intent startIntent;
	private TextView successMsgView;
	private final int defaultFlag = 12;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_commit_success_activity);
		// Must run before the switch, because the show methods write to titleView and
		// successMsgView, which initViews assigns.
		initViews();
		startIntent = getIntent();
		startFrom = startIntent.getIntExtra("whereStartFrom", 0);
		switch (startFrom) {
			case 199:
				showLawyerAuthSuccess();
				break;
			case 105:// 实名认证成功
				showLawyerAuthSuccess();
				break;
			case 12:// 提现成功
				showEnchashmentSuccess();
				break;
			case 2121:// 购买vip成功
				showVipSuccess();
				break;
			case 21332:// 充值成功
				showRechargeSuccess();
				break;
			case 106:
				showBillInfo();
				break;
		}
	}

	private void showBillInfo() {
		// Reads config.receiverName, config.companyAddress and billCash from the MeEnchashOut
		// extra, so that extra and its config must be present for code 106.
		final MeEnchashOut enchashOut = (MeEnchashOut) startIntent.getSerializableExtra("MeEnchashOut");
		titleView.setText(R.string.enchash_detail);
		final ImageView iconView = (ImageView) findViewById(R.id.hint_image);
		iconView.setImageResource(R.drawable.waitingc_icom);
		successMsgView.setVisibility(View.GONE);

		final TextView sendBillMsg = (TextView) findViewById(R.id.message);
		sendBillMsg.setVisibility(View.VISIBLE);
		sendBillMsg.setText(R.string.send_bill_to_enchash);
		sendBillMsg.setTextColor(Color.BLACK);

		final RelativeLayout billView = (RelativeLayout) findViewById(R.id.bill_title);
		billView.setVisibility(View.VISIBLE);
		final RelativeLayout billAddressView = (RelativeLayout) findViewById(R.id.bill_address);
		billAddressView.setVisibility(View.VISIBLE);
		// Both rows reuse the left_text and right_text ids, so each is looked up inside its own
		// row rather than from the activity.
		TextView leftView = (TextView) billView.findViewById(R.id.left_text);
		leftView.setText(R.string.bill_title);
		TextView rightView = (TextView) billView.findViewById(R.id.right_text);
		rightView.setText(enchashOut.config.receiverName);

		leftView = (TextView) billAddressView.findViewById(R.id.left_text);
		leftView.setText(R.string.address);
		rightView = (TextView) billAddressView.findViewById(R.id.right_text);
		rightView.setText(enchashOut.config.companyAddress);

		final RelativeLayout amountLayout = (RelativeLayout) findViewById(R.id.amount_layout);
		amountLayout.setVisibility(View.VISIBLE);
		final TextView billMoneyTitle = (TextView) findViewById(R.id.money_title);
		billMoneyTitle.setText(R.string.bill_money_title);
		final TextView mondyView = (TextView) findViewById(R.id.amount);
		mondyView.setText("¥" + enchashOut.billCash);
	}

	private void showLawyerAuthSuccess() {
		titleView.setText(R.string.commit_success_lawyer_auth);
		final TextView infoMsg = (TextView) findViewById(R.id.success_msg);
		infoMsg.setText(R.string.commit_success_lawyer_auth);
		final TextView messageView = (TextView) findViewById(R.id.message);
		messageView.setVisibility(View.VISIBLE);
	}

	private void showRechargeSuccess() {
		titleView.setText(R.string.recharge_detail);
		final TextView successMsgView = (TextView) findViewById(R.id.success_msg);
		findViewById(R.id.message).setVisibility(View.INVISIBLE);
		findViewById(R.id.bank_card_layout).setVisibility(View.VISIBLE);
		final TextView text1 = (TextView) findViewById(R.id.text1);
		final TextView bankName = (TextView) findViewById(R.id.bank_name);
		bankName.setVisibility(View.INVISIBLE);
		// The bank_card_NO view is reused here for either the recharge amount or the VIP end date.
		final TextView amountView = (TextView) findViewById(R.id.bank_card_NO);
		final Intent intent = getIntent();
		final String landCash = intent.getStringExtra("PAY_CASH");
		// PAY_CASH marks a recharge. The shown amount prefers amount_of_money_text and falls back
		// to PAY_CASH, so PAY_CASH "50" with no display text shows "¥50".
		if (!TextUtils.isEmpty(landCash)) {
			successMsgView.setText(R.string.recharge_success);
			text1.setText(R.string.recharge_count);
			if (!TextUtils.isEmpty(intent.getStringExtra("amount_of_money_text"))) {
				amountView.setText("¥" + intent.getStringExtra("amount_of_money_text"));
			} else {
				amountView.setText("¥" + landCash);
			}
		}

		// Applied after the recharge branch, so when VIP_END_DATE is also set, the VIP message,
		// label and end date replace the recharge texts in the same views.
		final String endDate = intent.getStringExtra("VIP_END_DATE");
		if (!TextUtils.isEmpty(endDate)) {
			successMsgView.setText(R.string.buy_vip_success);
			text1.setText(R.string.vip_endday);
			amountView.setText(endDate);
		}
	}

	private void showVipSuccess() {
		titleView.setText(R.string.buy_vip_success);
		final TextView successMsgView = (TextView) findViewById(R.id.success_msg);
		successMsgView.setText(R.string.buy_vip_success);
		findViewById(R.id.message).setVisibility(View.GONE);
	}

	private void showEnchashmentSuccess() {
		titleView.setText(R.string.enchashment_detail);
		final ImageView iconView = (ImageView) findViewById(R.id.hint_image);
		iconView.setImageResource(R.drawable.waitingc_icom);
		findViewById(R.id.message).setVisibility(View.GONE);
		findViewById(R.id.bank_card_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.amount_layout).setVisibility(View.VISIBLE);
		final TextView bankName = (TextView) findViewById(R.id.bank_name);
		final TextView bankIDView = (TextView) findViewById(R.id.bank_card_NO);
		final TextView amountView = (TextView) findViewById(R.id.amount);

		bankName.setText(startIntent.getStringExtra("bankBkname"));
		final String bankId = startIntent.getStringExtra("bankNo");
		// Shows only the last four characters: bankNo "6222001234" gives "尾号 1234". bankNo must be
		// non-null and at least four characters long, or substring throws.
		bankIDView.setText("尾号 " + bankId.substring(bankId.length() - 4));
		amountView.setText("¥" + startIntent.getStringExtra("amount_of_money_text"));
		successMsgView.setText(getString(R.string.commit_success_real));
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.chart_title);
		titleView.setText(R.string.commit_success);
		final View save = findViewById(R.id.chart_save);
		save.setVisibility(View.GONE);
		final View back = findViewById(R.id.iv_goback);
		back.setOnClickListener(this);
		final TextView confirmButton = (TextView) findViewById(R.id.me_bt_button_model);
		confirmButton.setText(R.string.complete);
		confirmButton.setOnClickListener(this);
		successMsgView = (TextView) findViewById(R.id.success_msg);
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {
		// Both registered views, the back arrow and the complete button, end here, so the return
		// path for code 199 is handled in finish().
		finish();
	}

	/**
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		final Intent intent = getIntent();
		// Reads the extra again rather than using the startFrom field, with -1 when it is absent.
		final int startFrom = intent.getIntExtra("whereStartFrom", -1);
		if (startFrom == 199) {
			// For code 199, the main screen is started before super.finish() whenever
			// ActivityStack has no live MainActivity_Fabao.
			if (ActivityStack.getInstance().getActivity(MainActivity_Fabao.class) == null) {
				startActivity(new Intent(this, MainActivity_Fabao.class));
			}
		}
		super.finish();
	}
}
