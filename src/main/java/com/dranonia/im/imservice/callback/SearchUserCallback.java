/*
 * Handles the server's reply to a user search started by FriendService.searchUser. A non-empty
 * user_list replaces the shared searchResults, which are sorted by code. Depending on searchType,
 * the results are then posted as a sticky event, saved to the database, or both; an empty list
 * reports no result. Timeouts and failures post an event only for searchType 1 and 2.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.convert.ProtoBeanConverter;
import com.dranonia.im.imservice.event.SearchUserInfoEvent;
import com.dranonia.im.imservice.event.SearchUserInfoEventToQR;
import com.dranonia.im.imservice.timeout.TimedCallback;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络搜索用户的回调
 */
class SearchUserCallback extends TimedCallback {
	final FriendService friendService;
	private final int searchType;

	SearchUserCallback(final FriendService friendService,
			final int searchType) {
		this.friendService = friendService;
		this.searchType = searchType;
	}

	@Override
	public void onTimeout() {
		// Other search types get no timeout event.
		if (searchType == 1) {
			friendService.postSearchUserInfoEvent(SearchUserInfoEvent.ONTIMEOUT);
		} else if (searchType == 2) {
			friendService.postSearchUserInfoEventToQR(SearchUserInfoEventToQR.ONTIMEOUT);
		}
	}

	@Override
	public void onSuccess(Object response) {

		JSONObject jsonBody = JsonRequestBuilder.getInstance()
				.parseJson((String) response, "reqSearchFriendMsgServer");
		// latest_update_time defaults to 0 and is passed to each parsed user.
		int latestUpdateTime = jsonBody.optInt("latest_update_time", 0);
		JSONArray array = JsonRequestBuilder.getInstance()
				.parseJsonArray(jsonBody, "user_list", "reqSearchFriendMsgServer");
		// A missing or empty user_list counts as zero results (no success follows), and the
		// previous searchResults are left untouched.
		if (array == null || array.length() == 0) {
			friendService.notifySearchResult(0, searchType);
			return;
		}
		int count = array.length();
		
		// The existing list is cleared rather than replaced, so a reference obtained earlier from
		// getSearchResults sees the new entries.
		if (friendService.searchResults == null) {
			friendService.searchResults = new ArrayList<ContactEntity2>();
		} else {
			friendService.searchResults.clear();
		}

		for (int i = 0; i < count; i++) {
			JSONObject json = null;
			try {
				json = array.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ContactEntity2 user = ProtoBeanConverter
					.parseUserEntity(json, latestUpdateTime);
			friendService.searchResults.add(user);
		}
		friendService.notifySearchResult(friendService.searchResults.size(), searchType);
        // Sorted before any event is posted, so listeners read a list already ordered by code.
        Collections.sort(friendService.searchResults,
				new SearchResultComparator(this));

		// Type 1 only posts, type 2 posts and saves the users, and type 3 only saves; any other
		// type leaves the results in memory with no event.
		if (searchType == 1) { // 按oh号
			friendService.postSearchUserInfoEvent(SearchUserInfoEvent.ONSUCCESS);
		} else if (searchType == 2) { // 按二维码
			friendService.postSearchUserInfoEventToQR(SearchUserInfoEventToQR.ONSUCCESS);
			DBInterface.getInstance().saveUsers(friendService.searchResults);
		} else if (searchType == 3) {
			DBInterface.getInstance().saveUsers(friendService.searchResults);
		}
	}

	@Override
	public void onFailure() {
		if (searchType == 1) {
			friendService.postSearchUserInfoEvent(SearchUserInfoEvent.ONFAILD);
		} else if (searchType == 2) {
			friendService.postSearchUserInfoEventToQR(SearchUserInfoEventToQR.ONFAILD);
		}
	}
}
