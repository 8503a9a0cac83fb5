/*
 * Sorts a copy of the given contacts by pinyin and shows them after two fixed header rows, so
 * every list position is the contact index plus HEADER_COUNT. The pinyin key comes from the
 * contact's own pinyin element or is computed from its display name (remark, then nickname, then
 * peer id), and its first letter, A–Z or "#", is both the row's section heading and the
 * SectionIndexer value for fast scrolling.
 */
package com.dranonia.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.e.pinyin.PinYinHelper;
import com.dranonia.im.imservice.service.IMService;
import com.dranonia.im.session.DisplayOptions;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通讯录：第 0 行“新的朋友”（带角标），第 1 行“群聊”，之后是按拼音排序、带首字母分组的联系人。
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Offset between list positions and contact indexes; getCount, getItem, getView and both
	 * section lookups rely on it.
	 */
	static final int HEADER_COUNT = 2;
	private final Context context;
	private List<ContactEntity2> contacts = new ArrayList<ContactEntity2>();
	private String badgeText;

	public ContactAdapter(Context context, IMService imService) {
		this.context = context;
	}

	public void setContacts(List<ContactEntity2> list) {
		// Sorting a copy leaves the caller's list untouched; String.compareTo makes the order
		// case-sensitive.
		List<ContactEntity2> sorted = new ArrayList<ContactEntity2>(list);
		Collections.sort(sorted, new Comparator<ContactEntity2>() {
			@Override
			public int compare(ContactEntity2 a, ContactEntity2 b) {
				return pinyinOf(a).compareTo(pinyinOf(b));
			}
		});
		contacts = sorted;
		notifyDataSetChanged();
	}

	public void setContactList(List<ContactEntity2> list) {
		setContacts(list);
	}

	/** “新的朋友”上的角标，null 隐藏 */
	public void setBadgeText(String text) {
		badgeText = text;
		notifyDataSetChanged();
	}

	public void setNewFriendCount(String text) {
		setBadgeText(text);
	}

	/**
	 * Fallback order is non-empty remark, then non-empty nickname, then the peer id as text, so
	 * the result is never empty.
	 */
	static String displayName(ContactEntity2 contact) {
		if (!TextUtils.isEmpty(contact.getRemark())) {
			return contact.getRemark();
		}
		if (!TextUtils.isEmpty(contact.getNickName())) {
			return contact.getNickName();
		}
		return contact.getPeerId() + "";
	}

	static String pinyinOf(ContactEntity2 contact) {
		// A stored element with pinyin is used as is; otherwise a new element is filled from the
		// display name on each call and not stored on the contact.
		PinYinHelper.PinYinElement element = contact.getPinyinElement();
		if (element == null || element.pinyin == null) {
			element = new PinYinHelper.PinYinElement();
			PinYinHelper.fillPinyin(displayName(contact), element);
		}
		return element.pinyin;
	}

	static String sectionOf(ContactEntity2 contact) {
		// Expects a non-empty pinyin string; only uppercase A–Z count as letters, and lowercase,
		// digits or other first characters go to "#".
		char c = pinyinOf(contact).charAt(0);
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	@Override
	public int getCount() {
		return contacts.size() + HEADER_COUNT;
	}

	@Override
	public Object getItem(int position) {
		// Header rows have no item and give null.
		return position < HEADER_COUNT ? null : contacts.get(position - HEADER_COUNT);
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
		TextView section = (TextView) convertView.findViewById(R.id.contact_category_title);
		TextView name = (TextView) convertView.findViewById(R.id.contact_realname_title);
		TextView badge = (TextView) convertView.findViewById(R.id.message_count_notify);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.contact_portrait);
		// Checkbox and badge are reset on every bind, because a recycled view may come from the
		// "new friends" row with its badge showing.
		convertView.findViewById(R.id.contact_check_box).setVisibility(View.GONE);
		badge.setVisibility(View.GONE);
		if (position < HEADER_COUNT) {
			section.setVisibility(View.GONE);
			avatar.setImageResource(R.drawable.tt_default_user_portrait_corner);
			name.setText(position == 0 ? R.string.new_friend : R.string.group_chat);
			// The badge shows only on row 0 and only after text has been set.
			if (position == 0 && badgeText != null) {
				badge.setText(badgeText);
				badge.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		ContactEntity2 contact = contacts.get(position - HEADER_COUNT);
		String letter = sectionOf(contact);
		// The letter heads only the first contact of its section.
		boolean first = position == HEADER_COUNT
				|| !letter.equals(sectionOf(contacts.get(position - HEADER_COUNT - 1)));
		section.setText(letter);
		section.setVisibility(first ? View.VISIBLE : View.GONE);
		name.setText(displayName(contact));
		ImageLoader.getInstance().displayImage(ServerConfig.AVATAR_BASE_URL + contact.getAvatar(), avatar,
				DisplayOptions.getInstance().getAvatarOptions());
		return convertView;
	}

	@Override
	public Object[] getSections() {
		// No section array is given, so the section numbers used below are character codes rather
		// than array indexes.
		return null;
	}

	/** 列表中首个以该字母开头的联系人的位置，没有则 -1 */
	@Override
	public int getPositionForSection(int section) {
		// The section number is read as a character code, e.g. 65 gives "A"; if the first "A"
		// contact is at index 4, the list position returned is 6.
		String letter = String.valueOf((char) section);
		for (int i = 0; i < contacts.size(); i++) {
			if (sectionOf(contacts.get(i)).equals(letter)) {
				return i + HEADER_COUNT;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the character code of the row's section letter, e.g. "B" gives 66 and "#" gives
		// 35; header rows give 0.
		return position < HEADER_COUNT ? 0 : sectionOf(contacts.get(position - HEADER_COUNT)).charAt(0);
	}
}
