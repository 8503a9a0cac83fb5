package com.dranonia.fabao.home.fragment;

import android.content.Intent;
import android.view.View;

import com.dranonia.fabao.home.entity.FabaoNewActivity;

class BannerItemClickListener implements View.OnClickListener {

	BannerItemClickListener(FabaoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The tag is the banner index as text, set when the page was built.
		int index = Integer.parseInt((String) v.getTag());
		Intent intent = new Intent(this.fragment.getActivity(), FabaoNewActivity.class);
		intent.putExtra("url", this.fragment.linkUrls.get(index));
		this.fragment.startActivity(intent);
	}

	final FabaoFragment fragment;
}
