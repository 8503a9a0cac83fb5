/*
 * Gives activities the same lifecycle wiring as BaseActivity: no title bar, ActivityStack
 * registration with resume and pause marking, analytics and push calls, and keyboard hiding on
 * pause.
 */
package com.dranonia.fabao.publics.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.dranonia.mfc.R;
import com.dranonia.fabao.publics.base.ActivityStack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Unlike BaseActivity's version, this one plays a fade-in/fade-out transition.
	 * overridePendingTransition takes effect only when called right after startActivity or finish,
	 * so it stays last.
	 */
	public void startActivityToBase(Intent intent, boolean isFinish){
		startActivity(intent);
		if (isFinish) {
			finish();
		}
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PushAgent.getInstance(this).onAppStart();
		ActivityStack.add(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityStack.markResumed(this);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ActivityStack.markPaused(this);
		MobclickAgent.onPause(this);
		// Runs after the analytics pause call, on every pause of the activity.
		hideSoftKeyboard();
	}
	
	protected void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()	.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.remove(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
}
