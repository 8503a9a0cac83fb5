/*
 * Merges each loaded page of favourites into the activity's shared list. It then either shows the
 * empty message, builds the list view on first data, or refreshes the adapter that already exists.
 */
package com.dranonia.fabao.me.activity;

import android.view.View;

import com.dranonia.fabao.home.entity.Favorate;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.dranonia.net.task.ResultCallback;

/**
 * One page of favourites arrived: its rows are appended; the first page builds the list.
 */
class MeFavoriteLoadCallback extends ResultCallback<Favorate> {
	final MeFavoriteActivity activity;

	MeFavoriteLoadCallback(MeFavoriteActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, int errCode, String message, Favorate favorate) {
		// The latest page object replaces the stored one while the rows keep accumulating, so
		// activity.favorite holds the page that loaded last.
		activity.favorite = favorate;
		if (favorate.list != null) {
			activity.favorites.addAll(favorate.list);
		}
		// The check is on the total so far: an empty later page that follows earlier rows still
		// refreshes the list.
		if (activity.favorites.isEmpty()) {
			activity.emptyText.setText(R.string.no_data);
			return;
		}
		activity.findViewById(R.id.no_data_layout).setVisibility(View.GONE);
		if (activity.adapter == null) {
			activity.initListView();
		} else {
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(int code, int errCode, String message, String error) {
		activity.emptyText.setText(R.string.no_data);
		ToastUtil.showReusableToast(activity, message);
	}
}
