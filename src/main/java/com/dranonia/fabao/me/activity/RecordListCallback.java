/*
 * Routes a parsed income record page back to the records activity, tagged with the tab it was
 * asked for and whether it was a refresh, so one callback type serves every tab.
 */
package com.dranonia.fabao.me.activity;

import com.dranonia.fabao.order.entity.me.MeRecordListOut;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.net.task.ResultCallback;

/**
 * Hands one page of income records to its tab of the records screen.
 */
class RecordListCallback extends ResultCallback<MeRecordListOut> {
	final MeRecordListActivityNew activity;
	private final int tabIndex;
	private final boolean refresh;

	RecordListCallback(MeRecordListActivityNew activity, int tabIndex, boolean refresh) {
		super(activity);
		this.activity = activity;
		this.tabIndex = tabIndex;
		this.refresh = refresh;
	}

	@Override
	public void onSuccess(int code, int errCode, String message, MeRecordListOut out) {
		activity.onRecordsLoaded(out, tabIndex, refresh);
	}

	@Override
	public void onFailure(int code, int errCode, String message, String error) {
		// A failure only shows the server's message and leaves the activity's lists as they were.
		ToastUtil.showReusableToast(activity, message);
	}
}
