/*
 * Shows an icon above a label for each index of two parallel arrays, image resource ids and label
 * strings. Row views are built in code by the inner ViewHolder and reused through the view tag.
 * The icon bitmap is decoded from resources on every getView. Any exception while building or
 * binding a row is logged and getView returns null.
 */
package com.dranonia.im.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.session.DensityUtils;
import com.dranonia.mfc.R;

public class ImageTextAdapter extends BaseAdapter {

	private int[] imageIds = null;

	private String[] labels;

	private Context context = null;

	private DensityUtils helper;

	public ImageTextAdapter(Context context, int[] imageIds, String[] labels) {
		this.context = context;
		this.imageIds = imageIds;
		this.labels = labels;
		helper = DensityUtils.getInstance(this.context);
	}

	@Override
	public int getCount() {
		// The count comes from imageIds alone, so labels needs at least as many entries or binding
		// that index throws, is caught and yields null.
		return imageIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Both the item and its id are the drawable resource id at that position.
		return imageIds[position];
	}

	@Override
	public long getItemId(int position) {
		return imageIds[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		View ret = null;
		try {
			// A new holder is built only when there is no view to recycle; otherwise the holder
			// stored in the recycled view's tag is reused.
			if (convertView == null && context != null) {
				holder = new ViewHolder();
				ret = holder.root;
				if (ret != null) {
					ret.setTag(holder);
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
				ret = convertView;
			}

			// Without a holder or a root view there is nothing to bind, so null is returned.
			if (holder == null || ret == null) {
				return null;
			}
			// The bitmap is decoded afresh each time a row is bound; nothing is cached here.
			holder.icon.setImageBitmap(loadBitmap(position));
			holder.label.setText(labels[position]);
			return ret;
		} catch (Exception e) {
			Logger.d(e.getMessage());
		}
		return null;
	}

	/**
	 * Decodes the drawable at imageIds[position], returning null if decoding throws, and
	 * setImageBitmap receives that null as is.
	 */
	private Bitmap loadBitmap(int position) {
		Bitmap ret = null;
		try {
			ret = BitmapFactory.decodeResource(this.context.getResources(), imageIds[position]);
		} catch (Exception e) {
			Logger.d(e.getMessage());
		}
		return ret;
	}

	/**
	 * Builds a vertical, centred LinearLayout with the icon sized from helper.toPixels(60) on each
	 * side and a label below. If any step throws, it is logged and later fields may stay null.
	 */
	public class ViewHolder {
		public LinearLayout root;
		public ImageView icon;
		public TextView label;

		public ViewHolder() {

			try {
				// Root fills the grid cell in both directions.
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
				root = new LinearLayout(context);
				icon = new ImageView(context);
				label = new TextView(context);
				label.setTextColor(context.getResources().getColor(R.color.yaya_name_color));
				label.setTextSize(helper.toPixels(4));
				root.setLayoutParams(layoutParams);
				root.setOrientation(LinearLayout.VERTICAL);
				root.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(helper.toPixels(60), helper.toPixels(60));
				iconParams.gravity = Gravity.CENTER;
				root.addView(icon, iconParams);
				LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				root.addView(label, textParams);

			} catch (Exception e) {
				Logger.d(e.getMessage());
			}
		}
	}

}
