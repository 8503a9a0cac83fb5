/*
 * Shows department contacts as plain rows in the order given, reusing the contact item layout with
 * its section title, checkbox and badge hidden and ContactAdapter's display-name rule for the
 * label.
 */
package com.dranonia.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.imservice.service.IMService;
import com.dranonia.im.session.DisplayOptions;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 部门联系人列表，按给定顺序显示 */
public class DepartmentAdapter extends BaseAdapter {
	private final Context context;
	private List<ContactEntity2> contacts = new ArrayList<ContactEntity2>();

	public DepartmentAdapter(Context context, IMService imService) {
		this.context = context;
	}

	public void setContacts(List<ContactEntity2> list) {
		// The caller's list is kept by reference, so later changes to it show after the next
		// notify.
		contacts = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tt_item_contact, null);
		}
		ContactEntity2 contact = contacts.get(position);
		// Hidden on each bind because the shared layout carries parts that only the contact list
		// uses.
		convertView.findViewById(R.id.contact_category_title).setVisibility(View.GONE);
		convertView.findViewById(R.id.contact_check_box).setVisibility(View.GONE);
		convertView.findViewById(R.id.message_count_notify).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.contact_realname_title))
				.setText(ContactAdapter.displayName(contact));
		// The avatar path is appended to the server base URL and loaded with the shared avatar
		// options.
		ImageLoader.getInstance().displayImage(ServerConfig.AVATAR_BASE_URL + contact.getAvatar(),
				(ImageView) convertView.findViewById(R.id.contact_portrait),
				DisplayOptions.getInstance().getAvatarOptions());
		return convertView;
	}
}
