/*
 * Completes a remark edit. It keeps the user id and remark passed in by FriendService.editRemark,
 * and on a reply copies them into EditRemarkEvent before posting a sticky success or failure
 * event.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.event.EditRemarkEvent;
import com.dranonia.im.imservice.timeout.TimedCallback;

import org.json.JSONObject;

/**
 * 修改好友备注的回调
 */
class EditRemarkCallback extends TimedCallback {
	final FriendService friendService;
	private final int searchType;
	private final String remark;
	EditRemarkCallback(FriendService friendService,
			final int userId, final String friNick) {
		this.friendService = friendService;
		this.searchType = userId;
		this.remark = friNick;
	}

	@Override
	public void onTimeout() {
		friendService.postRemarkEvent(EditRemarkEvent.RemarkEvent.ONTIMEOUT);
	}

	@Override
	public void onSuccess(Object response) {
		JSONObject responseBody = JsonRequestBuilder.getInstance().parseJson((String) response,
				"onEditFriendRemarkReq");
		// A friendres_status_type of 0 means success, and optInt also yields 0 when the field is
		// absent.
		int resultCode = responseBody
				.optInt("friendres_status_type");

		// 记住备注
		EditRemarkEvent.userId = searchType;
		// Both fields are set for either outcome and before posting, so a listener reading them
		// sees this reply's values.
		EditRemarkEvent.remark = remark;

		if (resultCode == 0) { // 成功
			friendService.postRemarkEvent(EditRemarkEvent.RemarkEvent.ONSUCCESS);
		} else {
			friendService.postRemarkEvent(EditRemarkEvent.RemarkEvent.ONFAILD);
		}
		Logger.info(FriendService.TAG,
						"onEditFriendRemarkReq#修改备注返回状态码 = " + resultCode);
	}
	
	@Override
	public void onFailure() {
		friendService.postRemarkEvent(EditRemarkEvent.RemarkEvent.ONFAILD);
	}
}
