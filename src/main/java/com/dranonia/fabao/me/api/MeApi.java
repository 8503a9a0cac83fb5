/*
 * Client for the "me" section's server calls. Each method wraps its callback in an adapter that
 * turns the reply into a typed result or a raw string, serializes its input with the shared gson,
 * and sends it through TaskExecutor. executeSoap takes a method name, and executeWebNew takes a
 * URL for the favorite and ad requests. The adapters read the gson field, so it is set in the
 * constructor before any request.
 */
package com.dranonia.fabao.me.api;

import android.content.Context;
import android.text.TextUtils;

import com.dranonia.fabao.home.entity.Favorate;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.order.entity.me.MeBaseEntityNonSerializableEntity;
import com.dranonia.fabao.order.entity.me.MeBussinessEncashMoneyDetailIn;
import com.dranonia.fabao.order.entity.me.MeBussinessEncashMoneyDetailOut;
import com.dranonia.fabao.order.entity.me.MeBuyVipAdsOut;
import com.dranonia.fabao.order.entity.me.MeBuyVipIn;
import com.dranonia.fabao.order.entity.me.MeBuyVipOut;
import com.dranonia.fabao.order.entity.me.MeCompanyConfigOut;
import com.dranonia.fabao.order.entity.me.MeCouponInfoOut;
import com.dranonia.fabao.order.entity.me.MeEnchashIn;
import com.dranonia.fabao.order.entity.me.MeEnchashOut;
import com.dranonia.fabao.order.entity.me.MeIndustryConfigureOut;
import com.dranonia.fabao.order.entity.me.MePayInfoIn;
import com.dranonia.fabao.order.entity.me.MeRecordListIn;
import com.dranonia.fabao.order.entity.me.MeRecordListOut;
import com.dranonia.fabao.order.entity.me.MeVipDetailListIn;
import com.dranonia.fabao.order.entity.me.MeVipDetailListOut;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;
import com.dranonia.net.task.TaskExecutor;

import com.google.gson.Gson;

import org.json.JSONObject;

public class MeApi {
	private Context context;
	private TaskExecutor httpClient;
	/**
	 * Package-visible so the adapter callbacks reuse it to parse replies, and it is created once
	 * per MeApi.
	 */
	Gson gson;

	public MeApi(Context context) {
		this.context = context;
		httpClient = TaskExecutor.getInstance(context);
		gson = new Gson();
	}

	/**
	 * Sends an already built JSON string as-is, and LawyerUserApi uses this for its profile
	 * requests.
	 */
	public void requestJson(String json, String method, boolean showDialog, ResultCallback<JSONObject> callback) {
		httpClient.executeSoap(method, json, new RawJsonCallback(this, callback), showDialog, context);
	}
	

	/**
	 * Uses the caller-supplied URL and no dialog, and FavoriteCallback turns a code 0 body into a
	 * Favorate.
	 */
	public void getFavorite(String url, ResultCallback<Favorate> callback) {
		AjaxJsonCallback ajaxCallback = new FavoriteCallback(this, callback);
		httpClient.executeWebNew(ajaxCallback, false, context, url);
	}


	/**
	 * Same transport as getFavorite, but BooleanCallback reads the body as a boolean.
	 */
	public void isFavorite(String url, ResultCallback<Boolean> resultCallback) {
		AjaxJsonCallback ajaxCallback = new BooleanCallback(this, resultCallback);
		httpClient.executeWebNew(ajaxCallback, false, context, url);
	}

	/**
	 * Unlike the other SOAP calls here, the caller chooses whether a dialog shows, and the success
	 * value may be null if the body is not a JSON object.
	 */
	public void postPayment(boolean showDialog, MePayInfoIn input, ResultCallback<JSONObject> callback) {
		AjaxJsonCallback paymentCallback = new JsonObjectCallback(this, callback);
		String json = gson.toJson(input);
		httpClient.executeSoap("payment", json, paymentCallback, showDialog, context);
	}

	/**
	 * Sent as "getCommonVipList", and VipDetailCallback logs the parsed list before passing it on.
	 */
	public void getVipDetailList(MeVipDetailListIn input, ResultCallback<MeVipDetailListOut> callback) {
		AjaxJsonCallback ajaxCallback = new VipDetailCallback(this, callback);
		String json = gson.toJson(input);
		httpClient.executeSoap("getCommonVipList", json, ajaxCallback, true, context);
	}

	public void buyVip(MeBuyVipIn input, ResultCallback<MeBuyVipOut> callback) {
		AjaxJsonCallback ajaxCallback = new BuyVipCallback(this, callback);
		String json = gson.toJson(input);
		httpClient.executeSoap("saveUserVipNew", json, ajaxCallback, true, context);
	}

	public void enchash(MeEnchashIn input, ResultCallback<MeEnchashOut> callback) {
		// Gson's default skips null fields, so billMoney is left out of the request entirely. The
		// caller's object is changed and keeps the cleared field afterwards.
		input.billMoney = null;
		AjaxJsonCallback ajaxCallback = new EnchashCallback(this, callback);
		String json = gson.toJson(input);
		httpClient.executeSoap("drawMoney", json, ajaxCallback, true, context);
	}

	public void getBillMoneyDetail(MeBussinessEncashMoneyDetailIn input,
			ResultCallback<MeBussinessEncashMoneyDetailOut> callback) {
		AjaxJsonCallback ajaxCallback = new BillMoneyCallback(this, callback);
		String json = gson.toJson(input);
		httpClient.executeSoap("getBillMoney", json, ajaxCallback, true, context);
	}

	public void getAds(ResultCallback<MeBuyVipAdsOut> callback) {
		AjaxJsonCallback ajaxCallback = new AdsCallback(this, callback);
		// Built from MeUtils.newsUrl with a fixed path and query and no request body, so it cannot
		// vary per call.
		String url = MeUtils.newsUrl + "newsapi/mobileNewsApi/queryAdvertisement.jhtml?paras=11";
		httpClient.executeWebNew(ajaxCallback, false, context, url);
	}

	public void getRecordList(MeRecordListIn input, ResultCallback<MeRecordListOut> callback) {
		AjaxJsonCallback ajaxCallback = new RecordListCallback(this, callback);
		String json = gson.toJson(input);
		// Sent as "transactionInfoList", and the reply becomes a MeRecordListOut on code 0.
		httpClient.executeSoap("transactionInfoList", json, ajaxCallback, true, context);
	}

	public void getCompanyConfig(ResultCallback<MeCompanyConfigOut> callback) {
		// The body is a new base entity with no fields set by this method.
		MeBaseEntityNonSerializableEntity input = new MeBaseEntityNonSerializableEntity();
		AjaxJsonCallback ajaxCallback = new CompanyConfigCallback(this, callback);
		String json = gson.toJson(input);
		httpClient.executeSoap("getCompamyConfig", json, ajaxCallback, true, context);
	}

	public void getCouponInfo(ResultCallback<MeCouponInfoOut> callback) {
		// Same fresh-entity body as getCompanyConfig, sent as "getAllFreeMakeOrder".
		MeBaseEntityNonSerializableEntity input = new MeBaseEntityNonSerializableEntity();
		AjaxJsonCallback ajaxCallback = new CouponListCallback(this, callback);
		String json = gson.toJson(input);
		httpClient.executeSoap("getAllFreeMakeOrder", json, ajaxCallback, true, context);
	}

	public void getIndustryConfig(ResultCallback<MeIndustryConfigureOut> callback) {
		MeBaseEntityNonSerializableEntity input = new MeBaseEntityNonSerializableEntity();
		// With an empty or null userToken only a toast is shown and no request is sent, so the
		// callback is never invoked.
		if (TextUtils.isEmpty(input.userToken)) {
			ToastUtil.showReusableToast(context, "网络请求出错，请重试");
		}else {
			AjaxJsonCallback ajaxCallback = new IndustryConfigCallback(this, callback);
			String json = gson.toJson(input);
			httpClient.executeSoap("getIndustryConfigure", json, ajaxCallback, true, context);
		}
	}

}
