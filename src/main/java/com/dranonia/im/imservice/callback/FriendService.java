/*
 * Singleton that sends friend-related requests on the SID_BUDDY service and handles friend pushes
 * from the server. Each request carries its own command id and, where a result matters, a
 * TimedCallback that reports back through this class's post methods or through EventBus directly.
 * searchResults is shared with SearchUserCallback and read by the UI through getSearchResults. The
 * on* methods take incoming JSON, update the friend-request and contact stores, and post events.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.FriendRequest;
import com.dranonia.im.convert.ProtoBeanConverter;
import com.dranonia.im.imservice.event.DeleteFriendEvent;
import com.dranonia.im.imservice.event.EditRemarkEvent;
import com.dranonia.im.imservice.event.EventPair;
import com.dranonia.im.imservice.event.FriendEvent;
import com.dranonia.im.imservice.event.NewFriendNotifyEvent;
import com.dranonia.im.imservice.event.SearchUserInfoEvent;
import com.dranonia.im.imservice.event.SearchUserInfoEventToQR;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 好友的搜索、添加、备注和删除
 */
public class FriendService extends BaseManager {
	/**
	 * Created eagerly when the class loads; getInstance returns this one object.
	 */
	private static FriendService instance = new FriendService();
	public static String TAG = FriendService.class
			.toString();

	/**
	 * Null until the first search that finds a result; later searches clear and refill the same
	 * list rather than replacing it.
	 */
	List<ContactEntity2> searchResults; // 纯内存

	public IMSocketManager sender = IMSocketManager.getInstance();

	public static FriendService getInstance() {
		return instance;
	}

	public List<ContactEntity2> getSearchResults() {
		return searchResults;
	}

	@Override
	public void onStart() {
	}

	// ============================ requests ============
	/**
     * 请求服务器，拉取用户详细信息
     */
	public void requestUserInfos(List<Integer> ids) {
		// The reply is handled by SearchMultiUserCallback, which updates the contact cache and the
		// database.
		JSONObject resultCmd = JsonRequestBuilder.getInstance()
				.buildUserIdListRequest(
						LoginManager.getInstance().getUserId(), ids);
		sender
				.sendRequest(
						resultCmd,
						ContactDataManager.SID_BUDDY,
                        ContactDataManager.CID_USERS_BY_ID,
						new SearchMultiUserCallback(this));
	}

	/**
	 * 本地搜索，找不到时网络搜索
	 */
	public void searchUser(String searchValue, final int searchType) {
		ContactEntity2 entity = null;
		// An 11-character value is looked up as a phone number. Anything else is parsed as a user
		// id, so a non-numeric value of another length throws NumberFormatException.
		if (searchValue.length() == 11) {
			// 电话号码搜索
			entity = ContactDataManager.getInstance()
					.getContactByPhone(searchValue);
		} else {
			int searchNum = Integer.parseInt(searchValue);
			entity = ContactDataManager.getInstance().getContactById(searchNum);
		}

		// A local hit becomes the only result and skips the network request; searchType 1 or 2
		// picks the sticky event, and other types post none.
		if (entity != null) {
			if (searchResults == null) {
				searchResults = new ArrayList<ContactEntity2>();
			} else {
				searchResults.clear();
			}
			searchResults.add(entity);
			if (searchType == 1) {
				postSearchUserInfoEvent(SearchUserInfoEvent.ONSUCCESS);
			} else if (searchType == 2) {
				postSearchUserInfoEventToQR(SearchUserInfoEventToQR.ONSUCCESS);
			}
			return;
		}

		// 网络搜索
		JSONObject request = JsonRequestBuilder.getInstance()
				.buildFindUserRequest(LoginManager.getInstance()
						.getUserId(), searchValue);
		// No local contact matched, so the value goes to the server, and SearchUserCallback keeps
		// searchType to pick its events.
		sender
				.sendRequest(
						request,
						ContactDataManager.SID_BUDDY,
                        91,
						new SearchUserCallback(this, searchType));
	}

	/**
	 * Only a count of 0 has an effect, posting NONEXISTENT for searchType 1 or 2.
	 */
	final void notifySearchResult(int resultsCount, int searchType) {
		if (resultsCount == 0) // 约定 0表示没有结果
		{
			if (searchType == 1) {
				postSearchUserInfoEvent(SearchUserInfoEvent.NONEXISTENT);
			} else if (searchType == 2) {
				postSearchUserInfoEventToQR(SearchUserInfoEventToQR.NONEXISTENT);
			}
		}
	}

	/**
	 * 申请添加好友
	 */
	public void addFriend(int userId, String reasonText) {
		JSONObject request = JsonRequestBuilder.getInstance()
				.buildAddFriendRequest(userId, reasonText);
		sender
				.sendRequest(
						request,
						ContactDataManager.SID_BUDDY,
                        71,
						new AddFriendCallback2(this));
	}

	// ============================ On requests result
	/** 别人向我申请添加好友 */
	public void onNewFriend(JSONObject cmd) {
		List<FriendRequest> list = new ArrayList<FriendRequest>();
		FriendRequest friendRequest = ProtoBeanConverter
				.parseUserInfoEntity(cmd); // 申请添加为好友的用户entity
		// Wrapped in a one-element list because saveFriendVerifies and notifyFriendRequests take
		// lists.
		list.add(friendRequest);
		// Read before the new record is saved, so the check below sees the previous state.
		FriendRequest existingVerify = DBInterface
				.getInstance().getFriendVerify(
						friendRequest.getUserId());// DB操作

		// The count event fires when no request is stored or its status is above -1; a stored
		// status of -1 or lower skips it.
		if (existingVerify == null
				|| existingVerify.getStatus() > -1) {
			// 新增
			EventBus.getDefault().post(
					new FriendEvent(
							1,
							true)); // 新朋友数
		}

		DBInterface.getInstance().saveFriendVerifies(list);
		// 界面更新
		EventBus.getDefault().post(NewFriendNotifyEvent.ONSUCCESS);
		// 发送notification
		NotificationManager2.getInstance().notifyFriendRequests(list);
	}

	/** 发送好友状态请求 */
	public void setFriendStatus(int fromUserId, int friendId) {
		JSONObject request = JsonRequestBuilder.getInstance()
				.buildFromToUserRequest(fromUserId, friendId);
		// Sent without a callback, so no outcome is reported.
		sender.sendRequest(
				request,
				ContactDataManager.SID_BUDDY,
                88);
	}

	/** 同意添加好友 */
	public void requestAddFriend(int remarkStatus, int statusType, String friState,
			String remark) {
		JSONObject request = JsonRequestBuilder
				.getInstance()
				.buildFriendResponseRequest(remarkStatus, statusType, friState,
						remark);
		sender.sendRequest(
				request,
				ContactDataManager.SID_BUDDY,
                73
		);
	}

	/** 对方同意了，我向对方添加好友成功自动确认 */
	public void onFriendResponse(JSONObject jsonBody) {
		// The -1 default keeps a reply without this field from counting as success.
		int resultCode = jsonBody.optInt(
				"friendres_status_type", -1);
		if (resultCode == 0) // 成功时，放入列表中
		{// 好友响应
			List<Integer> ids = new ArrayList<Integer>();
			ids.add(jsonBody.optInt(
                    "from_user_id", 88888888));
            ContactDataManager.getInstance()
					.addFriendsByIds(ids);
		}
	}

	/**
	 * 同步好友申请在另一台设备上的处理结果
	 */
	public void onReverseAddFriendRes(JSONObject jsonBody) {
		if (jsonBody == null) {
			Logger.error(
					"_onIMReverseAddFriendRes # mAddFriendRes is null");
			return;
		}

		// 77777777 is the default for a missing friend_id and is checked right after, so a reply
		// without the field changes nothing.
		int friendId = jsonBody.optInt("friend_id",
				77777777);
		if (friendId == 77777777) {
			Logger.warn(
					"_onIMReverseAddFriendRes # friendId is _DefaultConfig.FRIEND_ID");
			return;
		}
		// Any value other than 0, including the -1 default, takes the refusal branch below.
		int ackResultType = jsonBody.optInt(
                "friendres_status_type", -1);
		List<FriendRequest> verifies = DBInterface
				.getInstance().loadAllFriendVerifies();
		// Every stored request from this user is updated: to 0 when accepted, 1 when refused.
		for (int i = 0; i < verifies.size(); i++) {
			FriendRequest verifyEntity = verifies.get(i);
			if (friendId == verifyEntity.getUserId()) {
				if (ackResultType == 0) { // 同意
					verifyEntity.setStatus(0);
					DBInterface.getInstance()
							.updateFriendVerifyStatus(
									verifyEntity, 0);
				} else { // 拒绝
					Logger.info(TAG,
							"onIMReverseAddFriendRes#新朋友"
									+ verifyEntity.getUserId()
									+ "在另一台设备已拒绝添加");
					verifyEntity.setStatus(1);
					DBInterface.getInstance().saveFriendVerify(
							verifyEntity);
				}
			}
		}

		// 同意.保存新朋友
		if (ackResultType == 0) {
			List<Integer> ids = new ArrayList<Integer>();
			ids.add(friendId);
			ContactDataManager.getInstance().addFriendsByIds(ids);
		}

		EventBus.getDefault()
				.post(
						new FriendEvent(
								-1, true));

		// Carries the friend id and result type to listeners, posted without sticky.
		EventPair ep = new EventPair();
		ep.first = friendId;
		ep.second = ackResultType;
		EventBus.getDefault().post(ep);
	}

	// ================================ 修改好友备注
	public void editRemark(int friendId, final int userId,
			final String friNick) {
		JSONObject request = JsonRequestBuilder
				.getInstance()
				.buildFriendNickRequest(friendId,
						userId, friNick);
		// EditRemarkCallback keeps userId and friNick for its event; friendId only goes into the
		// request.
		sender.sendRequest(
				request,
				ContactDataManager.SID_BUDDY,
                77,
				new EditRemarkCallback(this, userId, friNick));
	}

	// ================================ 删除好友
	public void deleteFriend(int loginId, final int friendId) {
		JSONObject request = JsonRequestBuilder.getInstance()
				.buildResultCodeRequest(loginId, friendId);
		// loginId is passed as the callback's third argument, which it stores as the event's
		// deleteType.
		sender
				.sendRequest(
						request,
						ContactDataManager.SID_BUDDY,
                        75,
						new DeleteFriendCallback(this, friendId,
								loginId));
	}

	// events for ui ===========================================
	public void postSearchUserInfoEvent(SearchUserInfoEvent event) {
		// Sticky posts keep the latest event of each type on the bus, so a screen that subscribes
		// later still receives the last result.
		EventBus.getDefault().postSticky(event);
	}

	public void postSearchUserInfoEventToQR(SearchUserInfoEventToQR event) {
		EventBus.getDefault().postSticky(event);
	}

	public void postRemarkEvent(final EditRemarkEvent.RemarkEvent event) {
		EventBus.getDefault().postSticky(event);
	}

	public void postDeleteEvent(DeleteFriendEvent.DeleteEvent event) {
		EventBus.getDefault().postSticky(event);

	}
}
