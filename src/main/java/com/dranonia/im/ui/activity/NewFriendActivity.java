package com.dranonia.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.fabao.wheel.widget.SwipeListView;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.FriendRequest;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.imservice.callback.ContactDataManager;
import com.dranonia.im.imservice.callback.FriendService;
import com.dranonia.im.imservice.callback.IMSocketManager;
import com.dranonia.im.imservice.callback.MessageManager;
import com.dranonia.im.imservice.callback.NotificationManager2;
import com.dranonia.im.imservice.entity.TextMessage;
import com.dranonia.im.imservice.event.EventPair;
import com.dranonia.im.imservice.event.FriendEvent;
import com.dranonia.im.imservice.event.NewFriendNotifyEvent;
import com.dranonia.im.session.DensityUtils;
import com.dranonia.im.session.DisplayOptions;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewFriendActivity extends BaseActivity implements View.OnClickListener {
    private SwipeListView listView;
    FriendRequestAdapter adapter;
    private ImageLoader imageLoader;
    private RelativeLayout searchImgLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_layout);
        // Registering twice would throw, so an already registered instance is skipped; onDestroy
        // undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        imageLoader = ImageLoader.getInstance();
        initViews();
        bindListeners();
        refreshList();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.chart_title);
        title.setText(getString(R.string.new_friend));
        Button addFriendButIcon = (Button) findViewById(R.id.chart_save);
        addFriendButIcon.setText(getString(R.string.add_friend));
        addFriendButIcon.setOnClickListener(this);
        listView = (SwipeListView) findViewById(R.id.lv_new_friend);
        // Width of the delete area revealed when a row is swiped, 65dp converted to pixels for
        // this screen.
        listView.setRightViewWidth(DensityUtils.getInstance(this).dpToPx(65));
        searchImgLayout = (RelativeLayout) findViewById(R.id.relativeLayout_search_img);
    }

    private void refreshList() {
        List<FriendRequest> list;
        if (adapter == null) {
            if (DBInterface.getInstance().isInit()) {
                list = DBInterface.getInstance().getFriendVerifiesOrdered();
                adapter = new FriendRequestAdapter(this, list);
                listView.setAdapter(adapter);
                ackPendingRequests(list);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
        // The empty placeholder is only ever made visible here, never hidden again.
        if (adapter.getCount() <= 0) {
            findViewById(R.id.tv_no_search_res_new).setVisibility(View.VISIBLE);
        }
    }

    // Clears the notification of every request that is still waiting for an answer
    private void ackPendingRequests(List<FriendRequest> list) {
        for (int i = 0; i < list.size(); i++) {
            // State -1 marks a request with no answer yet; only those still have a notification to
            // clear.
            if (list.get(i).getState() == -1) {
                NotificationManager2 notifyMgr = NotificationManager2.getInstance();
                // Cancelling only takes effect if this is the same id the request notification was
                // posted under; user 5 maps to 32772.
                int notification_id = list.get(i).getUserId() + 32767;
                notifyMgr.cancelNotification(notification_id);
            }
        }
    }

    private void bindListeners() {
        findViewById(R.id.iv_goback).setOnClickListener(this);
        searchImgLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goback:
                finish();
                break;
            case R.id.relativeLayout_search_img:
            case R.id.chart_save:
                // Searching needs the local database, so the click does nothing until it is
                // initialised.
                if (DBInterface.getInstance().isInit()) {
                    startActivity(new Intent(this, SearchFriendActivity.class));
                }
                break;
        }
    }

    // ////////////////////////////eventbus//////////////////////////////
    public void onEventMainThread(NewFriendNotifyEvent event) {
        switch (event) {
            case ONSUCCESS:
                // The adapter swaps in a fresh list from the database, which also clears
                // notifications for pending requests.
                adapter.reloadFromDb();
                adapter.notifyDataSetChanged();
                break;
        }

    }

    // 刷新UI
    public void onEventMainThread(EventPair eventPair) {
        // The first value is matched against user ids and the second is the new state; only the
        // first matching row changes.
        List<FriendRequest> friendsList = adapter.getFriends();
        for (int i = 0; i < friendsList.size(); i++) {
            if (eventPair.first != friendsList.get(i).getUserId()) {
                continue;
            }
            // 更新列表中对应请求的状态
            switch (eventPair.second) {
                case 0: {// 接受
                    friendsList.get(i).setState(0);
                }
                    break;
                case 1: {// 拒绝
                    friendsList.get(i).setState(1);
                }
                    break;
                case 2: { // 忽略
                    friendsList.get(i).setState(2);
                }
                    break;
            }
            break;
        }
        // Refreshes even when no row matched or the state value was outside 0 to 2.
        adapter.notifyDataSetChanged();
    }

    class FriendRequestAdapter extends BaseAdapter implements View.OnClickListener,
            ListAdapter {
        private List<FriendRequest> friends;
        private Context context;
        private View cachedView;
        private int clickedPosition;

        public FriendRequestAdapter(Context context,
                                    List<FriendRequest> friends) {
            this.context = context;
            this.friends = friends;
        }

        /**
         * Deleting a request that was not accepted first sends a refusal (1) to the server; the
         * entry is always dropped from the list and the database.
         */
        public void removeItem(int index) {
            FriendRequest request = friends.remove(index);
            if (request.getState() != 0) {
                FriendService.getInstance().requestAddFriend(
                        request.getRequestId(), 1, "", "");
                EventBus.getDefault().post(new FriendEvent(-1, true));
            }
            DBInterface.getInstance().deleteFriendVerify(request);
            notifyDataSetChanged();
        }

        public void reloadFromDb() {
            // This replaces the list reference, so callers of getFriends see the new list
            // afterwards.
            friends = DBInterface.getInstance().getFriendVerifiesOrdered();
            ackPendingRequests(friends);
        }

        public List<FriendRequest> getFriends() {
            return friends;
        }

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable once rows are removed.
            return position;
        }

        private class ViewHolder {
            TextView extraInfoView, nameView, stateView, deleteView;
            ImageView avatar;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            cachedView = convertView;
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.side_pull_item_list, null);
                holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
                holder.extraInfoView = (TextView) convertView
                        .findViewById(R.id.tv_ex_info);
                holder.deleteView = (TextView) convertView
                        .findViewById(R.id.item_right_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so the tag is reset on every bind to keep the click pointing at
            // the row now shown.
            holder.stateView.setOnClickListener(this);
            holder.stateView.setTag(position);

            String nick = friends.get(position).getNickname();
            if (nick == null || nick.length() == 0) {
                // A missing or empty nickname falls back to the user id as text.
                nick = friends.get(position).getUserId() + "";
            }

            String extra_message = friends.get(position).getExtraMessage();

            // The secondary line falls back from the extra message to the nickname, then to the
            // user id.
            if (TextUtils.isEmpty(extra_message)) {
                extra_message = friends.get(position).getNickname();
                if (TextUtils.isEmpty(extra_message)) {
                    extra_message = friends.get(position).getUserId() + "";
                }
            }
            holder.nameView.setText(nick);

            imageLoader.displayImage(ServerConfig.IMAGE_URL_PREFIX + friends.get(position).getAvatar(), holder.avatar, DisplayOptions.getInstance().getAvatarOptions());

            // 好友邀请状态 0接受，1拒绝，2已忽略
            if (friends.get(position).getState() == 0) {
                holder.stateView.setText("已添加");
                holder.stateView.setTextSize(15);
                holder.stateView.setTextColor(getResources().getColor(R.color.accept_friend));
                holder.stateView.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
                holder.stateView.setClickable(false);
                holder.stateView.setFocusable(false);
            } else if (friends.get(position).getState() == -1) {
                // Only a pending request gets a clickable accept button. Every branch sets text,
                // size, colour, background and clickability, because a recycled view keeps the
                // previous row's look.
                holder.stateView.setTextColor(getResources().getColor(R.color.white));
                holder.stateView.setText("接受");
                holder.stateView.setTextSize(13);
                holder.stateView.setBackgroundResource(R.drawable.new_friend_button_selector);
                holder.stateView.setClickable(true);
                holder.stateView.setFocusable(true);
            } else if (friends.get(position).getState() == 1) {
                holder.stateView.setText("已拒绝");
                holder.stateView.setTextSize(15);
                holder.stateView.setTextColor(getResources().getColor(R.color.accept_friend));
                holder.stateView.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
                holder.stateView.setClickable(false);
                holder.stateView.setFocusable(false);
            } else if (friends.get(position).getState() == 2) {
                holder.stateView.setText("已忽略");
                holder.stateView.setTextSize(15);
                holder.stateView.setTextColor(getResources().getColor(R.color.accept_friend));
                holder.stateView.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
                holder.stateView.setClickable(false);
                holder.stateView.setFocusable(false);
            }

            holder.extraInfoView.setText(extra_message);
            // A new listener is built on every bind so the delete acts on the position shown now.
            holder.deleteView.setOnClickListener(new DeleteClickListener(this,
                    position));
            return convertView;
        }

        @Override
        public void onClick(View v) {
            clickedPosition = (Integer) v.getTag();
            switch (v.getId()) {
                case R.id.tv_state:
                    final FriendRequest friend = friends.get(clickedPosition);
                    // Accepting someone who is already a contact only shows a notice and sends
                    // nothing.
                    boolean isContact = ContactDataManager.getInstance().getContactMap()
                            .containsKey(friend.getUserId());
                    if (!isContact) {
                        // While disconnected the tap is dropped silently and the request stays
                        // pending.
                        if (IMSocketManager.getInstance().isConnected()) {
                            // 服务器添加，第二个参数,0为接受，1为拒绝，2为忽略。对应数据库中状态
                            FriendService.getInstance().requestAddFriend(friend.getUserId(), 0, "", "");
                            // The row's state is not changed here; it changes when the matching
                            // EventPair arrives.
                            TextMessage message = TextMessage
                                    .buildInviteMessage(
                                            getString(R.string.friends_validation),
                                            friend.getUserId());
                            MessageManager.getInstance().sendMessage(message, friend.getUserId(), false);
                        }
                    } else {
                        ToastUtil.showReusableToast(context,"对方已是好友！");
                    }
                    break;
            }
        }
    }

}
