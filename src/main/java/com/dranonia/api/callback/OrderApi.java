/*
 * Client for order-related remote calls. Most public methods stamp the current UserSession token
 * onto the caller's request object, serialise it with Gson, and hand the JSON to the shared
 * TaskExecutor with a remote method name and a callback that decodes the reply. The callbacks keep
 * this instance as owner and read its gson field, so replies are parsed with the same Gson that
 * encoded the requests. fetchFabao and getSystemVersion send no token, and the two upload methods
 * go through executeFileDownload instead of executeSoap.
 */
package com.dranonia.api.callback;

import android.content.Context;
import android.os.Handler;

import com.dranonia.fabao.home.entity.FabaoNew;
import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.home.entity.Wbase;
import com.dranonia.fabao.order.entity.ApplyPay;
import com.dranonia.fabao.order.entity.GradOrder;
import com.dranonia.fabao.order.entity.OrderD;
import com.dranonia.fabao.order.entity.OrderDelLaw;
import com.dranonia.fabao.order.entity.OrderNum;
import com.dranonia.fabao.order.entity.OrderPull;
import com.dranonia.fabao.order.entity.PayMonye;
import com.dranonia.fabao.order.entity.SendOrderMsg;
import com.dranonia.fabao.order.entity.SendReplyMsg;
import com.dranonia.fabao.order.entity.UserOrder;
import com.dranonia.fabao.order.entity.getOrderMsg;
import com.dranonia.im.application.IMApplication;
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;
import com.dranonia.net.task.ResultCallback;
import com.dranonia.net.task.TaskExecutor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi {
	private Context context;
	private TaskExecutor httpClient;
	/**
	 * Package-private so the callback classes in this package can parse replies through
	 * owner.gson.
	 */
	com.google.gson.Gson gson;
	
	public OrderApi(Context context) {
		this.context = context;
		httpClient = TaskExecutor.getInstance(context);
		gson = new com.google.gson.Gson();
	}
	
	/**
	 * 获取案件类型数量
	 * @param uploadWeb
	 * @param callback
	 */
	public void getFileUrl(Wbase uploadWeb,
			ResultCallback<OrderNum> callback){
		// The token is set before toJson so it lands in the payload; the caller's Wbase is changed
		// in place. This call passes false to executeSoap where most others pass true.
		uploadWeb.setUserToken(UserSession.getInstance().getToken());
		String params = gson.toJson(uploadWeb);
		httpClient.executeSoap("getCaseTypeCount", params,
				new CaseTypeCountCallback(this, callback), false, context);
	}
	/**
	 * 保存抢单
	 * @param order
	 * @param callback
	 */
	public void saveGrabOrder(GradOrder order,
			ResultCallback<OrderPull> callback){
		// Sets the public userToken field directly instead of a setter, again before serialising.
		order.userToken = UserSession.getInstance().getToken();
		String params = gson.toJson(order);
		httpClient.executeSoap("saveGraborder", params,
				new OrderPullCallback(this, callback), true, context);
	}
	
	/**
	 * 律师确认接案
	 * @param orderD
	 * @param callback
	 */
	public void lawyerConfirmAccept(OrderD orderD,
			ResultCallback<OrderPull> callback){
		orderD.setUserToken(UserSession.getInstance().getToken());
		String params = gson.toJson(orderD);
		httpClient.executeSoap("lawyerConfirmAccept", params,
				new OrderPullDetailCallback(this, callback), true, context);
	}

	
	/**
	 * 申请佣金
	 * @param applyPay
	 * @param callback
	 */
	public void applyPayment(ApplyPay applyPay,
			ResultCallback<String> callback){
		applyPay.setUserToken(UserSession.getInstance().getToken());
		String params = gson.toJson(applyPay);
		httpClient.executeSoap("applyPayment", params, new ApplyPaymentCallback(this, callback), true, context);
	}
	/**
	 * 获取法保接口
	 * @param callback
	 * @param param
	 * @param isShow
	 */
	public void fetchFabao(ResultCallback<FabaoNew> callback,String param, boolean isShow){
		// No token and no Gson step: param goes to executeWebNew as given, with the caller's
		// isShow flag.
		httpClient.executeWebNew(new FabaoNewCallback(this, callback),isShow,context,param);
	}
	
	/**
	 * 律师取消订单
	 * @param delLaw
	 * @param callback
	 */
	public void lawyerCancelOrder(OrderDelLaw delLaw,ResultCallback<String> callback){
		 delLaw.setUserToken(UserSession.getInstance().getToken());
		 String params = gson.toJson(delLaw);
			httpClient.executeSoap("lawyerCancelOrder", params,
					new ObjectPassCallback(this, callback), true, context);
	}
	
	
	/**
	 * 设置回复
	 * 
	 * @param sendOrderMsg
	 * @param callback
	 */
	public void setCaseReply(SendOrderMsg sendOrderMsg, ResultCallback<String> callback,
			boolean isShow) {
		sendOrderMsg.setUserToken(UserSession.getInstance().getToken());
		String params = gson.toJson(sendOrderMsg);
		// setCaseReply and deleteFile build the same SendOrderMsg payload and differ only in
		// remote method name and reply callback.
		httpClient.executeSoap("setCaseReply", params,
				new CaseReplyCallback(this, callback), isShow, context);
	}
	
	/**
	 * 删除文件
	 * 
	 * @param sendOrderMsg
	 * @param callback
	 */
	public void deleteFile(SendOrderMsg sendOrderMsg, ResultCallback<String> callback,
			boolean isShow) {
		sendOrderMsg.setUserToken(UserSession.getInstance().getToken());
		String params = gson.toJson(sendOrderMsg);
		httpClient.executeSoap("deleteFile", params,
				new DeleteFileCallback(this, callback), isShow, context);
	}
	
	/**
	 * 获取回复列表
	 * 
	 * @param orderMsgMessage
	 * @param callback
	 */
	public void getReplyList(getOrderMsg orderMsgMessage,
			ResultCallback<List<SendReplyMsg>> callback, boolean isShow) {
		orderMsgMessage.setUserToken(UserSession.getInstance().getToken());
		String params = gson.toJson(orderMsgMessage);
		httpClient.executeSoap("getReplyList", params,
				new OrderMsgListCallback(this, callback), isShow, context);
	}

	/**
	 * 发送回复
	 * 
	 * @param replyMessage
	 * @param callback
	 */
	public void saveOrderQueAns(SendReplyMsg replyMessage,
			ResultCallback<String> callback, boolean isShow) {
		// queType is cleared so Gson, which skips null fields by default, leaves it out of the
		// payload. userType is taken from the logged-in user's info and turned into a string by
		// concatenating it with "".
		replyMessage.queType = null;
		replyMessage.userType= UserSession.getInstance().getLoginInfo().getUserType()+"";
		replyMessage.setUserToken(UserSession.getInstance().getToken());
		String params = gson.toJson(replyMessage);
		httpClient.executeSoap("saveOrderQueAns", params,
				new SaveReplyCallback(this, callback), isShow, context);
	}

	/**
	 * 获取订单价格
	 * 
	 * @param orderD
	 * @param callback
	 */
	public void getOrderPaidInfo(OrderD orderD,
			ResultCallback<PayMonye> callback, boolean isShow) {
		orderD.setUserToken(UserSession.getInstance().getToken());
		String params = gson.toJson(orderD);
		// PayMonyeCallback parses the reply into a PayMonye on code 0.
		httpClient.executeSoap("getOrderPaidInfo", params,
				new PayMonyeCallback(this, callback), isShow, context);
	}

	/**
	 * 获取抢单列表
	 * 
	 * @param userOrder
	 * @param callback
	 */
	public void grabCaseList(UserOrder userOrder,
			ResultCallback<List<OrderMsg>> callback, boolean isShow) {
		userOrder.setUserToken(UserSession.getInstance().getToken());
		// optType is forced to "1" on every call, overwriting whatever the caller set.
		// GrabListCallback then flattens the reply's order entries into a list, which is empty
		// rather than null when there are none.
		userOrder.optType = "1";
		String params = gson.toJson(userOrder);
		httpClient.executeSoap("grabCaseList", params,
				new GrabListCallback(this, callback), isShow, context);
	}

	/**
	 * 上传单张照片
	 * 
	 * @param uploadWeb
	 * 
	 */
	public void uploadImage(UploadImg uploadWeb,
			ResultCallback<UploadImg> callback) {
		uploadWeb.setUserToken(UserSession.getInstance().getToken());
		// Only adds the token; the upload itself runs in uploadFile with the fixed group name
		// "File".
		uploadFile(uploadWeb, callback);
	}

	/**
	 * 上传单张照片
	 * 
	 * @param uploadWeb
	 */
	public void uploadImageWithHandler(UploadImg uploadWeb,
			ResultCallback<UploadImg> callback,int folderCount,
			Handler handler,String fileGroup) {
		uploadWeb.setUserToken(UserSession.getInstance().getToken());
		// folderCount and the handler travel into UploadImgHandlerCallback, and fileGroup replaces
		// the fixed group name.
		uploadFileWithHandler(uploadWeb, callback,folderCount, handler,fileGroup);
	}

	/**
	 * 上传单张照片
	 * 
	 * @param uploadImg
	 */
	private void uploadFile(UploadImg uploadImg,
			ResultCallback<UploadImg> callback) {
		// UploadImgCallback copies the file name from uploadImg into a fresh UploadImg and fills
		// it with the filePath and fileLength from the reply.
		httpClient.executeFileDownload(new UploadImgCallback(this,
				uploadImg, callback), true, uploadImg, "File", context);
	}

	/**
	 * 上传单张照片
	 * 
	 * @param uploadWeb
	 */
	private void uploadFileWithHandler(UploadImg uploadWeb,
			ResultCallback<UploadImg> callback,int folderCount,
			Handler handler,final String fileGroup) {
		httpClient.executeFileDownload(new UploadImgHandlerCallback(this,
				uploadWeb,folderCount, handler,callback), true,uploadWeb, fileGroup, context);
	}

	public void getSystemVersion(ResultCallback<String> callback, boolean isShow) {
		JSONObject json = new JSONObject();
		try {
			// Built by hand with JSONObject rather than Gson. clientType is a fixed value, and
			// clientVersion is read from the app_ver string resource through the application
			// context, not this instance's context.
			json.put("clientType", "18");
			json.put("clientVersion", IMApplication.getContext().getString(R.string.app_ver));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpClient.executeSoap("getSystemVersion", json.toString(),
				new VersionCallback(this, callback), isShow, context);
	}


}
