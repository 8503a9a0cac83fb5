/*
 * Base for activities that hide the title bar and register themselves in ActivityStack on create.
 * Each one marks itself resumed or paused there and is removed on destroy, which lets
 * ActivityStack.find locate live instances. It also reports resume and pause to the analytics
 * agent, signals app start to the push agent, and hides the soft keyboard whenever the activity
 * pauses.
 */
package com.dranonia.fabao.publics.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.dranonia.fabao.home.view.MyImageView;
import com.dranonia.im.session.UserSession;
import com.dranonia.im.ui.adapter.album.ImageItem;
import com.dranonia.mfc.R;
import com.dranonia.fabao.publics.base.ActivityStack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}
	
	/**
	 * Starts the intent and, when isFinish is true, finishes this activity so it leaves the back
	 * stack.
	 */
	public void startActivityToBase(Intent intent, boolean isFinish){
		startActivity(intent);
		if (isFinish) {
			finish();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before any setContentView, so subclasses have to set
		// their content only after calling super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStack.add(this);
		PushAgent.getInstance(this).onAppStart();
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
		hideSoftKeyboard();
	}
	
	public void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()	.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the add in onCreate, so ActivityStack holds only activities that have not
		// been destroyed.
		ActivityStack.remove(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 显示新特性界面
	 */
	protected void isOne() {
		// Builds one ImageItem per splash drawable, three in all, each using the resource id as
		// both its image id string and its resource id. It then opens MyImageView at position -1
		// and finishes this activity.
		List<ImageItem> dataList = new ArrayList<ImageItem>();
		int[] resId = { R.drawable.splash_01, R.drawable.splash_02, R.drawable.splash_03 };
		for (int i = 0; i < resId.length; i++) {
			ImageItem item = new ImageItem();
			if (UserSession.getInstance().getLoginInfo().getUserType().shortValue() == 2
					|| UserSession.getInstance().getLoginInfo().getUserType().shortValue() == 3) {
				item.setImageId(resId[i]+"");
				item.setResourceId(resId[i]);
			} else {
				item.setImageId(resId[i]+"");
				item.setResourceId(resId[i]);
			}
			dataList.add(item);
		}

		Intent intent = new Intent(this, MyImageView.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(MyImageView.EXTRA_IMAGE_LIST, (Serializable) dataList);
		intent.putExtras(bundle);
		intent.putExtra(MyImageView.EXTRA_POSITION, -1);
		startActivityToBase(intent, true);
	}
	
}
