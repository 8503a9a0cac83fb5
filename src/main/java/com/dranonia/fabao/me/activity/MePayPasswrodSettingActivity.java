/*
 * Shows two rows for the pay password, modify and forget, and each row opens its own screen with a
 * whereStartFrom extra (1 for MeChangePasswordActivity, 2 for MeChangeTiedPhone). With
 * whereStartFrom 4, the same rows become a two-choice gender picker that returns the choice as the
 * "sex" extra. When no extra is given, onCreate first calls MeUtils.checkPayPasswordSet.
 */
package com.dranonia.fabao.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.mfc.R;

public class MePayPasswrodSettingActivity extends BaseFragmentActivity implements View.OnClickListener {
	private RelativeLayout payPasswordRow;
	private TextView modifyPasswordText;
	private ImageView modifyPasswordArrow;
	private RelativeLayout forgetPasswordRow;
	private TextView forgetPasswordText;
	private ImageView forgetPasswordArrow;
	public final int MODIFY_FROM = 1;
	public final int FORGET_FROM = 2;
	public final int NO_FROM = 0;
    public final int GENDER_FROM = 4;

	private int whereStartFrom = NO_FROM;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_pay_password_activity);
		whereStartFrom = getIntent().getIntExtra("whereStartFrom", NO_FROM);
		// Only the no-extra start is checked. If the check returns false, onCreate returns before
		// initViews, so the title and the row listeners are never set.
		if (whereStartFrom == NO_FROM) {
			if (!new MeUtils().checkPayPasswordSet(this)){
				return;
			}
		}
		initViews();
	}

	private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.chart_title);
		titleText.setText(R.string.pay_password);
        findViewById(R.id.chart_save).setVisibility(View.GONE);
		findViewById(R.id.iv_goback).setOnClickListener(this);
		payPasswordRow = (RelativeLayout) findViewById(R.id.modify_paypassword);
		modifyPasswordText = (TextView)findViewById(R.id.modify_paypassword_text);
		modifyPasswordArrow = (ImageView)findViewById(R.id.modify_paypassword_into);
		forgetPasswordRow = (RelativeLayout) findViewById(R.id.forget_paypassword);
		forgetPasswordText = (TextView)findViewById(R.id.forget_paypassword_text);
		forgetPasswordArrow = (ImageView)findViewById(R.id.forget_paypassword_into);
		payPasswordRow.setOnClickListener(this);
		forgetPasswordRow.setOnClickListener(this);
        // Gender mode keeps the rows but hides the arrows with INVISIBLE, which keeps their space
        // in the layout.
        if (whereStartFrom == GENDER_FROM) {
            titleText.setText("性别选择");
            modifyPasswordText.setText("男");
            forgetPasswordText.setText("女");
            modifyPasswordArrow.setVisibility(View.INVISIBLE);
            forgetPasswordArrow.setVisibility(View.INVISIBLE);
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;
		case R.id.modify_paypassword:
            if (whereStartFrom == GENDER_FROM) {
                // The result is the incoming intent with "sex" added, so the caller also gets back
                // its own extras, including whereStartFrom 4. The return skips the password
                // navigation below.
                setResult(Activity.RESULT_OK , getIntent().putExtra("sex", "男"));
                finish();
                return;
            }
			Intent modifyIntent = new Intent(this, MeChangePasswordActivity.class);
			modifyIntent.putExtra("whereStartFrom", MODIFY_FROM);
			startActivityToBase(modifyIntent, false);
			break;
		case R.id.forget_paypassword:
            if (whereStartFrom == GENDER_FROM) {
                setResult(Activity.RESULT_OK, getIntent().putExtra("sex", "女"));
                finish();
                return;
            }
			Intent forgetIntent = new Intent(this, MeChangeTiedPhone.class);
			forgetIntent.putExtra("whereStartFrom", FORGET_FROM);
			startActivityToBase(forgetIntent, false);
			break;
		default:
			break;
		}
	}


}
