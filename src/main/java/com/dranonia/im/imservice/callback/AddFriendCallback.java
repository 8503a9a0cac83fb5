/*
 * Handles the reply to a friend-request query for one user. It parses the JSON, converts each
 * entry into a FriendRequest, and stores the list through DBInterface. It also schedules a
 * FriendEventDelayPoster to announce the count a second later.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.FriendRequest;
import com.dranonia.im.application.IMApplication;
import com.dranonia.im.convert.ProtoBeanConverter;
import com.dranonia.im.imservice.timeout.TimedCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友接收信息的回调
 */
class AddFriendCallback extends TimedCallback {

	final AddFriendManager owner;
	
	private final int userId;
	
	AddFriendCallback(AddFriendManager owner, int userId) {
		this.owner = owner;
		this.userId = userId;
	}
	
	@Override
	public void onTimeout() {
		
	}

	@Override
	public void onSuccess(Object result) {
		JSONObject dataObj = JsonRequestBuilder.getInstance().parseJson((String)result, "imGetAddFriendReq");
		// Replies meant for another user id are ignored, as are lists that are missing or empty.
		if(dataObj.optInt("user_id") != userId) {
			return;
		}
		
		JSONArray array = JsonRequestBuilder.getInstance().parseJsonArray(
					dataObj, "addfriend_info_list", "imGetAddFriendReq");
		if(array == null || array.length() == 0) {
			return;
		}
		
		int length = array.length();
		List<FriendRequest> requestList = new ArrayList<FriendRequest>();
		try {
			for (int i = 0; i < length; i++) {
				JSONObject addfriendObj = array.getJSONObject(i);
				FriendRequest request = ProtoBeanConverter.parseOperUserEntity(addfriendObj);
				requestList.add(request);
			}
		} catch (JSONException e) {
			// 解析失败时仍保存已解析的部分
			e.printStackTrace();
		}
		
		// The event carries the array's full length and is posted on the application handler after
		// one second, while the save below runs now on this thread.
		IMApplication.getHandler().postDelayed(new FriendEventDelayPoster(this, length), 1000);	// Delay 1 sec.
		DBInterface.getInstance().saveFriendVerifies(requestList);
	}
	
	@Override
	public void onFailure() {
		
	}

}
