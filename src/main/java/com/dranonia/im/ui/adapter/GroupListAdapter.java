/*
 * Lists group members from a caller-owned list and doubles as the list's item click handler. In
 * type 2 a tap toggles the member's id in selectedIds and tells a hosting GroupListActivity to
 * refresh its save button; in any other type a tap opens that member's profile. getView colors the
 * first occurrence of keyword in each name and mirrors selectedIds in a checkbox that only the row
 * tap changes.
 */
package com.dranonia.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.im.DB.entity.GroupEntity;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.session.DisplayOptions;
import com.dranonia.im.ui.activity.GroupListActivity;
import com.dranonia.im.ui.activity.UserInfoDetailActivity;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 群成员列表。listType 1 查看（点击打开资料），listType 2 删除（点击勾选）；搜索关键字高亮。
 */
public class GroupListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private final Context context;
	/**
	 * Shared with the caller; removeUser deletes from this same list.
	 */
	private final List<GroupEntity> members;
	private final int layoutId;
	private final int listType;
	final int groupRole;
	/**
	 * Public so the host can set it before notifying; null or empty means no highlight.
	 */
	public String keyword = "";
	/**
	 * Member ids picked in delete mode; kept apart from the views so checks follow members, not
	 * recycled rows.
	 */
	public final Set<Integer> selectedIds = new HashSet<Integer>();

	public GroupListAdapter(Context context, List<GroupEntity> members, int layoutId, int listType,
			int groupRole) {
		this.context = context;
		this.members = members;
		this.layoutId = layoutId;
		this.listType = listType;
		this.groupRole = groupRole;
	}

	public void removeUser(int userId) {
		// Removing through the iterator lets several entries with the same id all go in one pass
		// without a concurrent-modification error.
		Iterator<GroupEntity> it = members.iterator();
		while (it.hasNext()) {
			if (it.next().getUserId().intValue() == userId) {
				it.remove();
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, layoutId, null);
		}
		GroupEntity member = members.get(position);
		convertView.findViewById(R.id.contact_category_title).setVisibility(View.GONE);
		convertView.findViewById(R.id.message_count_notify).setVisibility(View.GONE);
		String name = member.getDisplayName();
		SpannableString text = new SpannableString(name);
		// The match is case-sensitive and only its first occurrence is colored, e.g. keyword "ea"
		// in "team lead" colors characters 1 to 2 only.
		int start = keyword == null || keyword.length() == 0 ? -1 : name.indexOf(keyword);
		if (start >= 0) {
			text.setSpan(new ForegroundColorSpan(Color.rgb(0x1E, 0x88, 0xE5)), start, start + keyword.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		((TextView) convertView.findViewById(R.id.contact_realname_title)).setText(text);
		ImageLoader.getInstance().displayImage(ServerConfig.AVATAR_BASE_URL + member.getAvatar(),
				(ImageView) convertView.findViewById(R.id.contact_portrait),
				DisplayOptions.getInstance().getAvatarOptions());
		CheckBox check = (CheckBox) convertView.findViewById(R.id.contact_check_box);
		check.setVisibility(listType == 2 ? View.VISIBLE : View.GONE);
		check.setChecked(selectedIds.contains(member.getUserId()));
		// Not clickable, so the tap reaches the row and onItemClick stays the only place that
		// changes the selection.
		check.setClickable(false);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GroupEntity member = members.get(position);
		if (listType == 2) {
			// remove returns false when the id was absent, so one call both unselects and tells
			// when to add.
			if (!selectedIds.remove(member.getUserId())) {
				selectedIds.add(member.getUserId());
			}
			notifyDataSetChanged();
			// Only a GroupListActivity host is told; in other contexts the toggle just redraws.
			if (context instanceof GroupListActivity) {
				((GroupListActivity) context).updateSaveButton();
			}
		} else {
			Intent intent = new Intent(context, UserInfoDetailActivity.class);
			// The profile screen reads this extra as its peer id.
			intent.putExtra("USERINFO_PEERID", member.getUserId().intValue());
			context.startActivity(intent);
		}
	}
}
