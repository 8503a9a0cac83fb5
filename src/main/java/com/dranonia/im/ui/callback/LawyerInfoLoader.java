/*
 * Singleton entry point that starts four asynchronous lawyer and user lookups through
 * LawyerUserApi. Each load method creates a new API object and wraps the caller's callback in a
 * matching adapter. That adapter translates the API's listener into this loader's own callback
 * interface. Results come back only through those callbacks, and the loader holds no state apart
 * from its instance.
 */
package com.dranonia.im.ui.callback;

import android.app.Activity;
import android.content.Context;

import com.dranonia.fabao.me.api.LawyerUserApi;
import com.dranonia.fabao.order.entity.me.MeLawyerUserInfoOut;
import com.dranonia.im.ui.entity.EvaluateData;

/** 根据 uid 获取详细信息 */
public class LawyerInfoLoader {
	
	private static LawyerInfoLoader instance = null;
	
	public static LawyerInfoLoader getInstance(){
		// Locking on the class means the instance is created only once, even when several threads
		// call this first. Every call takes the lock.
		synchronized (LawyerInfoLoader.class) {
			if(instance==null){
				instance = new LawyerInfoLoader();
			}
			return instance;
		}
	}
	
	public interface DetailCallback {
		void onDetail(long nid, String nickName, int gender, String address,
				String iocnPhotoUrl, String introduction, int status);
	}

	public void loadDetail(Activity activity, String uid, long lid,
			DetailCallback listener) {
		new LawyerUserApi().getUserInfo(activity, uid, lid, new DetailAdapter(
				this, listener));
	}

	public interface AccountCallback {
		void onAccount(long uid, String nickName, String iconPhotoUrl,
				String name, String phone);
	}

	public void loadAccount(Activity activity, String uid, long lid,
			AccountCallback listener) {
		new LawyerUserApi().getUserInfoSimple(activity, uid, lid,
				new AccountAdapter(this, listener));
	}

	public interface LawyerInfoCallback {
		void onLawyerInfo(MeLawyerUserInfoOut lawyerInfo);
	}

	public void loadLawyerInfo(Activity activity, String token, long uid,
			LawyerInfoCallback listener) {
		new LawyerUserApi().getLawyerUserInfo(activity, token, uid,
				new LawyerInfoAdapter(this, listener));
	}

	public interface EvaluateCallback {
		void onEvaluate(EvaluateData evaluateData);
		/**
		 * Only this callback has a failure method; the other three give the caller no signal on
		 * error.
		 */
		void onEvaluateFailed();
	}

	public void loadEvaluate(Context context, String uid, String token,
			String id, boolean isLawFirm, EvaluateCallback listener) {
		new LawyerUserApi().getLawyerEvaluate(context, uid, token, id,
				isLawFirm, new EvaluateAdapter(this, listener));
	}
}
