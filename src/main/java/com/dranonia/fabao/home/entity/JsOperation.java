/*
 * Object whose @JavascriptInterface methods a WebView page can call: they report the login state
 * as a user id or a Gson-built token string, and open the login screen, a user detail page or a
 * share dialog through the held Activity. Calls from JavaScript arrive on a WebView thread, not
 * the main thread. call has no annotation, so it is not exposed to page scripts, only to Java
 * code.
 */
package com.dranonia.fabao.home.entity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.sharesdk.ShareApiImpl;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.application.IMApplication;
import com.dranonia.im.session.UserSession;
import com.dranonia.im.ui.activity.UserInfoDetailActivity;
import com.dranonia.mfc.R;
import com.google.gson.Gson;

public class JsOperation {

	WebView webView;
	Activity mActivity;
	
	
	public JsOperation(Activity activity,WebView webView) {
		this.webView = webView;
		this.mActivity = activity;
	}
	
	/**
	 * 功能：返回用户id
	 */
	@JavascriptInterface
	public String getUserUid(){
		// Stays null when nobody is logged in; otherwise the numeric uid becomes a string by
		// concatenation.
		String uUid = null;
		if (LoginManager.getInstance().isLogin()) {
			Logger.d("JsPoeration", "登录");
			uUid = UserSession.getInstance().getLoginInfo().getUid()+"";
		}else {
			Logger.d("JsPoeration", "未登录");
			return uUid;
		}
		return uUid;
	}
	
	/**
	 * 功能：讨论：获取token 
	 */
	@JavascriptInterface
	public String getUserToken(){
		String userToken = null;
		if (LoginManager.getInstance().isLogin()) {
			Logger.d("JsPoeration", "登录");
			
			
			Gson gson = new Gson();
	        // Gson serializes a new Wbase, so the page gets a JSON object string, or null when
	        // logged out.
	        String jsonString = gson.toJson(new Wbase());
			userToken = jsonString;
		}else {
			Logger.d("JsPoeration", "未登录");
			return userToken;
		}
		return userToken;
	}
	
	/**
	 * 功能：论坛跳转登录
	 */
	@JavascriptInterface
	public void showLogin(){
		Logger.d("JsPoeration", "跳转登录");
		LoginManager.getInstance().showLogin(mActivity);
	}
	/**
	 * 讨论跳转到用户详情界面
	 */
	 
	@JavascriptInterface
	public void getUserDetailinfo(int peerId) {
		// A non-positive id only shows a toast carrying that id; a positive one opens the detail
		// screen.
		if (peerId <= 0) {
			ToastUtil.showReusableToast(IMApplication.getContext(),"论坛 id "+peerId);
		} else {
			Intent intent = new Intent(mActivity, UserInfoDetailActivity.class);
			intent.putExtra("USERINFO_PEERID", peerId);
			mActivity.startActivity(intent);
			// Must come right after startActivity so the fade applies to that transition.
			mActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}
	
	/**
	 * 功能：论坛跳转分享
	 */
	@JavascriptInterface
	public void shar(String title,String imageUrl,String content,String url){
		Logger.d("JsPoeration", "分享");
		 ShareApiImpl shareApi = new ShareApiImpl();
		 // The argument order changes here: content goes before imageUrl.
		 shareApi.showShare(mActivity,title, content, imageUrl, url);
		 
	}

	public void call(String mobielNumber){
		 // ACTION_CALL dials at once instead of showing the dialer, and it needs the CALL_PHONE
		 // permission.
		 Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mobielNumber));
		 mActivity.startActivity(intent);  
	}
}
