/*
 * Holds the views of a location message row: title, map image, portrait, name and content layout,
 * exposed as public fields. It extends RelativeLayout directly rather than the base row view, so
 * it has no bind or status handling. create only inflates the own-side or other-side layout and
 * returns it as a plain View.
 */
package com.dranonia.im.ui.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.mfc.R;

public class MapRenderView extends RelativeLayout {

	public ImageView portrait;
	public ImageView mapImage;
	public TextView nameView;
	public View contentLayout;
	public TextView locationTitle;
	private boolean group;

	public static View create(Context context, ViewGroup parent,
			boolean isMine) {
		int resource = isMine ? R.layout.tt_mine_map_message_item
				: R.layout.tt_other_map_message_item;
		MapRenderView view = (MapRenderView) LayoutInflater.from(context)
				.inflate(resource, parent, false);
		return view;
	}

	public MapRenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		locationTitle = (TextView) findViewById(R.id.tv_location_title);
		mapImage = (ImageView) findViewById(R.id.iv_map_img);
		portrait = (ImageView) findViewById(R.id.user_portrait);
		nameView = (TextView) findViewById(R.id.name);
		contentLayout = findViewById(R.id.content_layout);
		super.onFinishInflate();
	}

	/**
	 * The value is only stored; nothing in this class reads group.
	 */
	public void setGroup(boolean group) {
		this.group = group;
	}

}
