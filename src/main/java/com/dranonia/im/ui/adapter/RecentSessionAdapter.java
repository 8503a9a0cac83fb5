/*
 * Backs a list of recent chat sessions, one SessionItem per row. setSessions swaps in the list and
 * redraws, and updateSessionFlag sets the muted flag of sessions matching a group. getView binds
 * each row's name, last message, time, unread badge and muted marker. A tap on a row's delete view
 * hands that row's SessionItem to the registered listener.
 */
package com.dranonia.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranonia.im.DB.entity.ContactEntity;
import com.dranonia.im.convert.SessionUtils;
import com.dranonia.im.imservice.entity.SessionItem;
import com.dranonia.mfc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 最近会话列表：名称、最后一条消息、时间、未读数；右滑出“删除” */
public class RecentSessionAdapter extends BaseAdapter {

	public interface OnRecentItemListener {
		void onDelete(SessionItem session);
	}

	private final Context context;
	/**
	 * Holds the caller's list itself, not a copy, so changes the caller makes to it show after
	 * refresh(); it is never null.
	 */
	private List<SessionItem> sessions = new ArrayList<SessionItem>();
	private OnRecentItemListener itemListener;

	public RecentSessionAdapter(Context context) {
		this.context = context;
	}

	public void setItemListener(OnRecentItemListener listener) {
		this.itemListener = listener;
	}

	public void setSessions(List<SessionItem> sessions) {
		this.sessions = sessions == null ? new ArrayList<SessionItem>() : sessions;
		notifyDataSetChanged();
	}

	public SessionItem getSession(int position) {
		// Out-of-range positions give null rather than throwing, and getItem passes that null on.
		if (position < 0 || position >= sessions.size()) {
			return null;
		}
		return sessions.get(position);
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/** 群的屏蔽状态或名称变化后，更新对应会话的显示 */
	public void updateSessionFlag(ContactEntity group) {
		// Type 2 is the value GroupManagerFragment reads as a group chat. Every session with this
		// key gets its muted flag from the group's mute flag, where 1 means muted.
		String key = SessionUtils.buildSessionKey(group.getGroupId(), 2);
		for (SessionItem item : sessions) {
			if (key.equals(item.getSessionKey())) {
				item.setMuted(group.getMuteFlag() == 1);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sessions.size();
	}

	@Override
	public Object getItem(int position) {
		return getSession(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tt_item_chat, null);
		}
		// Rows are reused, so every field is set again on each bind. createTime is in seconds and
		// is multiplied by 1000 into milliseconds before it is formatted.
		final SessionItem item = sessions.get(position);
		((TextView) convertView.findViewById(R.id.shop_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.message_body)).setText(item.getContent());
		((TextView) convertView.findViewById(R.id.message_time)).setText(
				new SimpleDateFormat("MM-dd HH:mm").format(new Date(item.getCreateTime() * 1000L)));
		TextView unread = (TextView) convertView.findViewById(R.id.message_count_notify);
		// Counts above 99 are capped, so 150 shows "99+" and 7 shows "7". The badge hides when the
		// count is 0 or the session is muted, and the muted marker shows instead.
		unread.setText(item.getCount() > 99 ? "99+" : String.valueOf(item.getCount()));
		unread.setVisibility(item.getCount() > 0 && !item.isMuted() ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.message_time_no_disturb_view)
				.setVisibility(item.isMuted() ? View.VISIBLE : View.GONE);
		// A new listener is set on each bind, so a reused row deletes the item it now shows.
		convertView.findViewById(R.id.item_right_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.onDelete(item);
				}
			}
		});
		return convertView;
	}
}
