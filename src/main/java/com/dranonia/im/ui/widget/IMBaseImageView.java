/*
 * Loads a picture from a url through Universal Image Loader and draws it with rounded corners. One
 * default image stands in while loading, for an empty url and on failure.
 */
package com.dranonia.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** 头像：默认图 + 圆角，按 url 加载 */
public class IMBaseImageView extends ImageView {
	private int defaultImageRes;
	private int corner;

	public IMBaseImageView(Context context) {
		super(context);
	}

	public IMBaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImageRes(int resId) {
		this.defaultImageRes = resId;
	}

	public void setCorner(int corner) {
		this.corner = corner;
	}

	public void setImageUrl(String url) {
		// Options are built from the current fields on each call, so setDefaultImageRes and
		// setCorner affect only later setImageUrl calls.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImageRes).showImageForEmptyUri(defaultImageRes)
				.showImageOnFail(defaultImageRes).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(corner)).build();
		ImageLoader.getInstance().displayImage(url, this, options);
	}
}
