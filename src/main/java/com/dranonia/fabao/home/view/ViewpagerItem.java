package com.dranonia.fabao.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dranonia.im.ui.adapter.album.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of the image pager: the image of one ImageItem, from its drawable resource or its path.
 * The page's ImageView is kept in the shared imageViews array at the page's position.
 */
public class ViewpagerItem extends FrameLayout {
	private final ImageView[] imageViews;
	private ImageItem item;

	public ViewpagerItem(Context context, ImageView[] imageViews, boolean editable) {
		super(context);
		this.imageViews = imageViews;
	}

	public void bind(ImageItem item, int position) {
		this.item = item;
		ImageView image = new ImageView(getContext());
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageViews[position] = image;
		addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		refresh(position);
	}

	/** Shows the item's image again (after release). */
	public void refresh(int position) {
		ImageView image = imageViews[position];
		if (item.getResourceId() != 0) {
			image.setImageResource(item.getResourceId());
		} else if (!TextUtils.isEmpty(item.getImagePath())) {
			String path = item.getImagePath();
			ImageLoader.getInstance().displayImage(path.contains("://") ? path : "file://" + path, image);
		}
	}

	/** Drops the image while the page is off screen. */
	public void release() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ImageView) {
				((ImageView) child).setImageDrawable(null);
			}
		}
	}

	public void setView(boolean show) {
		setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}
}
