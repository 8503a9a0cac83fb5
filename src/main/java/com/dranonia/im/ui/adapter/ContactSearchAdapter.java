/*
 * Binds each ContactEntity into a row of a contact search result list. For every row it hides the
 * category header, loads the portrait from the server through the shared ImageLoader, and shows
 * the name with the first occurrence of the public keyword painted red. bindView reads keyword for
 * every row it binds.
 */
package com.dranonia.im.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.fabao.home.adapter.CommonAdapter;
import com.dranonia.fabao.home.adapter.ViewHolder;
import com.dranonia.im.DB.entity.ContactEntity;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ContactSearchAdapter extends CommonAdapter<ContactEntity> {

	public ContactSearchAdapter(Context context, List<ContactEntity> mList, int itemLayoutId) {
		super(context, mList, itemLayoutId);
	}

	/**
	 * Search text to highlight. bindView reads it on each bind, so changing it affects rows bound
	 * afterwards.
	 */
	public String keyword;
	
	/**
	 * The group placeholder drawable shows while loading, for an empty URI and on failure; loaded
	 * images are cached in memory and on disk.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.fabao_group_img)
			.showImageForEmptyUri(R.drawable.fabao_group_img).showImageOnFail(R.drawable.fabao_group_img).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();

	@Override
	public void bindView(ViewHolder viewHolder, ContactEntity object) {

		ImageView imageView = (ImageView) viewHolder.findView(R.id.contact_portrait);
		TextView textView = (TextView) viewHolder.findView(R.id.contact_item_title);
		View tvCategoryTitle = viewHolder.findView(R.id.contact_category_title);

		// Search rows are shown without group headings, so the header is always hidden.
		tvCategoryTitle.setVisibility(View.GONE);

		// The image URL is the server base followed by the portrait path exactly as stored.
		ImageLoader.getInstance().displayImage(ServerConfig.serverUrl + object.getPortrait(), imageView, displayOptions);

		// Appending "" turns a null name into the text "null" instead of passing null to setText.
		textView.setText(object.getName() + "");

		// The match is case-sensitive and only the first one counts. For example, name "Alice Li"
		// with keyword "Li" gives start 6 and end 8, so characters 6 and 7 turn red.
		int start = textView.getText().toString().indexOf(keyword);
		int end = textView.getText().toString().indexOf(keyword) + keyword.length();

		// indexOf gives -1 when the keyword is absent, and then the plain name is set again.
		if (start >= 0) {

			Spannable sp = new SpannableStringBuilder(textView.getText().toString());

			sp.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			textView.setText(sp);

		} else {
			textView.setText(object.getName());
		}

	}

}
