/*
 * Opens a tapped news row in FabaoNewActivity, taking the item from the fragment's newsList and
 * passing its url as the "url" extra.
 */
package com.dranonia.fabao.home.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dranonia.fabao.home.entity.FabaoNew;
import com.dranonia.fabao.home.entity.FabaoNewActivity;

class NewsItemClickListener implements AdapterView.OnItemClickListener {

	NewsItemClickListener(FabaoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's first row is the pull indicator, so news rows start at position 1.
		FabaoNew.fNew news = this.fragment.newsList.get(position - 1);
		Intent intent = new Intent(this.fragment.getActivity(), FabaoNewActivity.class);
		// Example: a tap on list position 3 reads newsList index 2 and sends that item's url.
		intent.putExtra("url", news.url);
		this.fragment.startActivity(intent);
	}

	final FabaoFragment fragment;
}
