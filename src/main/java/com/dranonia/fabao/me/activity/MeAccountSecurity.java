/*
 * Shows the account-security menu as a three-row list: login password, payment password and bound
 * phone. A tap on a row opens the matching screen through SecurityItemClickListener, which chooses
 * the screen by list position. The title bar's save button is hidden, and its back arrow closes
 * the activity.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.mfc.R;

public class MeAccountSecurity extends BaseFragmentActivity implements
		View.OnClickListener {

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.me_listview_3_item_activity);
	initTitleBar();
	initList();
}

private void initList() {
	
	// The order of these items has to match the position cases in SecurityItemClickListener (0
	// login, 1 payment, 2 phone); reordering the array without changing those cases opens the
	// wrong screen.
	String[] items = new String[]{"登录密码","支付密码","绑定手机"};
	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
			R.layout.me_listview_3_item, R.id.item_tilte,items);
	
	ListView listView = (ListView)findViewById(R.id.Three_item_listview);
	listView.setAdapter(adapter);
	listView.setOnItemClickListener(new SecurityItemClickListener());
}

private void initTitleBar(){
	TextView 
	chartTitle =  (TextView)findViewById(R.id.chart_title);
	chartTitle.setText(getResources().getString(R.string.account_security));
	View view = findViewById(R.id.chart_save);
	view.setVisibility(View.GONE);
	
	
	findViewById(R.id.iv_goback).setOnClickListener(this);
	
	
	
	
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.iv_goback:
		finish();
		break;

	default:
		break;
	}

}

/**
 * This is an inner, non-static class so that it can reach MeAccountSecurity.this and
 * startActivityToBase.
 */
class SecurityItemClickListener implements AdapterView.OnItemClickListener{

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent;
		switch (position) {
		case 0:
			//修改登录密码
			intent = new Intent(MeAccountSecurity.this, MeChangePasswordActivity.class);
			startActivityToBase(intent, false);
			break;
		case 1:
			//支付密码
			if(new MeUtils().checkPayPasswordSet(MeAccountSecurity.this))
			{
					intent = new Intent(MeAccountSecurity.this, MePayPasswrodSettingActivity.class);
					startActivityToBase(intent, false);
				
			}
			break;
			case 2 :
				intent = new Intent(MeAccountSecurity.this, MeChangeTiedPhone.class);
				// The phone-change screen is started with the whereStartFrom marker 123.
				intent.putExtra("whereStartFrom", 123);
				startActivityToBase(intent, false);
				break;
		default:
			break;
		}
		
	}
	
}



}
