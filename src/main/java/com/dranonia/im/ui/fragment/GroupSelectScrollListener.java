/*
 * Hides the soft keyboard whenever the member list's scroll state changes, using the window token
 * of the fragment's search input; scroll position updates are ignored.
 */
package com.dranonia.im.ui.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class GroupSelectScrollListener implements AbsListView.OnScrollListener {

	final GroupMemberSelectFragment fragment;
	
	GroupSelectScrollListener(GroupMemberSelectFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
         // Runs on every state change, including the return to idle, not only when scrolling
         // starts.
         InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
         inputManager.hideSoftInputFromWindow(fragment.searchInput.getWindowToken(), 0);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
	}
}
