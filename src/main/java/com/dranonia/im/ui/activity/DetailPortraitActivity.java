/*
 * Shows the avatar from the key_avatar_url extra in a zoomable view and leaves closing to
 * PortraitClickListener.
 */
package com.dranonia.im.ui.activity;

import android.os.Bundle;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.im.ui.widget.ZoomableImageView;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 头像大图（extra key_avatar_url）；点击关闭，长按保存。 */
public class DetailPortraitActivity extends BaseActivity {
	/** 最近一次保存的图片位置，"file:///..." */
	public static String savedImageUri;

	public interface CloseCallback {
		void onClose();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_portrait);
		ZoomableImageView portrait = (ZoomableImageView) findViewById(R.id.detail_portrait);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("key_avatar_url"), portrait);
		// The listener keeps a reference to this activity so the close step can reach it.
		portrait.setOnClickListener(new PortraitClickListener(this));
	}
}
