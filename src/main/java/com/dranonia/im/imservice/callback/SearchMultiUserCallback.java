/*
 * Stores the users returned for a batch user-info request. Each entry of user_list is parsed with
 * the reply's latest_update_time, updated in ContactDataManager's cache and collected. All users
 * are then saved to the database in one call before AddFriendManager is told. Timeouts and
 * failures change nothing and post no event.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.convert.ProtoBeanConverter;
import com.dranonia.im.imservice.timeout.TimedCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量拉取用户信息的回调
 */
class SearchMultiUserCallback extends TimedCallback {
	final FriendService friendService;
	SearchMultiUserCallback(FriendService friendService) {
		this.friendService = friendService;
	}

	@Override
	public void onTimeout() {
	}

	/**
	 * 服务器端返回的用户数据 ContactEntity2 存入数据库当中
	 */
    @Override
    public void onSuccess(Object response) {
        //解析等操作
        JSONObject responseBody = JsonRequestBuilder.getInstance().parseJson((String) response, "reqSearchMulUserInfoMsgServer");
        int latestUpdateTime = responseBody.optInt("latest_update_time", 0);//最后一次更新时间
		JSONArray array = JsonRequestBuilder.getInstance()
                .parseJsonArray(responseBody, "user_list", "reqSearchMulUserInfoMsgServer");
		int count = array.length();

		// 集体更新数据库
		List<ContactEntity2> entityList = new ArrayList<ContactEntity2>();

		// The cache is updated entry by entry inside the loop, while the database write waits for
		// the full list.
		for (int i = 0; i < count; i++) {
			JSONObject json = null;
			try {
				json = array.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ContactEntity2 user = ProtoBeanConverter
					.parseUserEntity(json, latestUpdateTime);
			entityList.add(user);
            ContactDataManager.getInstance().updateContact(user);
		}

        DBInterface.getInstance().saveUsers(entityList);
        // Called last, so it runs after both the cache and the database hold the new users.
        AddFriendManager.getInstance().onUsersUpdated();
    }

    @Override
    public void onFailure() {

    }
}
