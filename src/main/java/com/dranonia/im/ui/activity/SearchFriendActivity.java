/*
 * Searches for users by a keyword made only of digits and lists the results. The search button
 * runs searchPhone, which validates the keyword and sends the query through FriendService. The
 * answer arrives on the EventBus as a SearchUserInfoEvent, and onEventMainThread hides the
 * progress bar and shows either the result list or the not-found tip. The list shows
 * FriendService's search results, and tapping a row opens the user detail screen; for other users,
 * it first saves the entry locally.
 */
package com.dranonia.im.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.base.BaseListView;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.application.IMApplication;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.imservice.callback.ContactDataManager;
import com.dranonia.im.imservice.callback.FriendService;
import com.dranonia.im.imservice.event.SearchUserInfoEvent;
import com.dranonia.im.session.DensityUtils;
import com.dranonia.im.session.DisplayOptions;
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchFriendActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText searchEditText;
    private TextView searchButton;
    BaseListView resultList;
    /**
     * Filled from FriendService in showResult and read by the adapter and by item clicks, so it
     * stays null until the first successful search.
     */
    List<ContactEntity2> friends;

    private ImageLoader imageLoader;

    TextView tipView;
    ProgressBar loadingBar;
    FriendAdapter friendAdapter = null;
    InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        setContentView(R.layout.activity_search_friend_layout);

        // The check prevents registering the same subscriber twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        adjustHeaderHeight();
        initViews();
        bindListeners();
    }

    public void initViews() {
        searchEditText = (EditText) findViewById(R.id.et_search_friend);
        searchButton = (TextView) findViewById(R.id.tv_search);
        resultList = (BaseListView) findViewById(R.id.lv_search_res);
        loadingBar = (ProgressBar) findViewById(R.id.loding_data);
        tipView = (TextView) findViewById(R.id.tv_no_search_res);
        // Asks for the soft keyboard on the search box as soon as the screen opens.
        showKeyboard(searchEditText);
    }

    /** 显示键盘 */
    public void showKeyboard(EditText etSearchKey) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearchKey, InputMethodManager.SHOW_FORCED);
    }

    public void bindListeners() {
        findViewById(R.id.iv_goback).setOnClickListener(this);
        searchButton.setOnClickListener(this);
        resultList.setOnItemClickListener(this);
    }

    /** 标题栏高度的调整 */
    @SuppressWarnings("deprecation")
    private void adjustHeaderHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The header takes 4/45 of the screen height below the status bar. For example, 1920 px
        // minus a 60 px bar gives 1860, and 1860/45 = 41 by integer division, so the header is 164
        // px.
        int height = dm.heightPixels - DensityUtils.getInstance(this).getStatusBarHeight();
        int heightSpace = height / 45;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, heightSpace * 4);
        findViewById(R.id.relativeLayout_head).setLayoutParams(param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_goback:
            finish();
            break;

        case R.id.tv_search:
            String keyword = searchEditText.getText().toString().trim();
            // searchPhone both validates the keyword and sends the request, so the progress bar
            // appears only when a request actually went out.
            boolean isPhone = searchPhone(keyword);
            if (isPhone) {
                loadingBar.setVisibility(View.VISIBLE);
            }
            // The keyboard is hidden whether or not the keyword was valid.
            hideKeyboard(SearchFriendActivity.this, searchEditText);
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes friends, which is the list the adapter draws, so rows and entries
        // line up.
        ContactEntity2 friend = friends.get(position);
        // Tapping one's own entry opens the details without storing anything; the two branches
        // also pass different flags to startActivityToBase.
        if (friend.getPeerId() == UserSession.getInstance().getLoginInfo().getUserId()) {
            Intent intent = new Intent(SearchFriendActivity.this, UserInfoDetailActivity.class);
            intent.putExtra("USERINFO_PEERID", friends.get(position).getPeerId());
            startActivityToBase(intent, true);
        } else {
            Intent intent = new Intent(SearchFriendActivity.this, UserInfoDetailActivity.class);
            // Another user is written to the database and added to the in-memory contacts only if
            // it isn't already there, which avoids duplicate entries.
            DBInterface.getInstance().saveUser(friend);
            if (ContactDataManager.getInstance().findContact(friend.getPeerId()) == null) {
                ContactDataManager.getInstance().addContact(friend);
            }
            intent.putExtra("USERINFO_PEERID", friends.get(position).getPeerId());
            startActivityToBase(intent, false);
        }
    }

    /**
     * 判断请求的号码是否是手机号
     */
    public boolean isMobileNumber(String readyNum) {
        // The whole string must match: 13 and any digit, 15 and any digit except 4, or 18 and 0 or
        // 5 to 9, followed by exactly eight digits, for 11 digits in all.
        Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(readyNum);
        return matcher.matches();
    }

    /**
     * 判断是否是电话号码
     */
    public boolean searchPhone(String phoneNumber) {
        // Returns true only when a search request was sent. Empty input returns false without a
        // message. More than 11 characters, or any non-digit, shows an invalid-input toast.
        boolean result = false;
        if (!TextUtils.isEmpty(phoneNumber)) {
            int len = phoneNumber.length();
            boolean isNum = true;
            if (len <= 11) {
                for (int i = 0; i < len; i++) {
                    // Compares characters, so only the ASCII digits 0 to 9 count as numeric.
                    if (phoneNumber.charAt(i) < '0' || phoneNumber.charAt(i) > '9') { // 非数字
                        isNum = false;
                        break;
                    }
                }
            } else {
                isNum = false;
            }

            if (isNum) {
                // Only 11-digit input is checked against the pattern, and shorter digit strings
                // such as 12345 are searched unchanged. For example, 13812345678 passes, while
                // 12345678901 gets the invalid-number toast.
                if (phoneNumber.length() == 11 && isMobileNumber(phoneNumber) == false) {
                    ToastUtil.showReusableToast(this, "请输入合法的手机号码");
                } else {
                    FriendService.getInstance().searchUser(phoneNumber, 1);
                    result = true;
                }
            } else {
                ToastUtil.showReusableToast(this, "输入不合法");
            }
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
		super.onDestroy();
    }
    public void onEventMainThread(SearchUserInfoEvent event) {
    	// The bar is hidden for every event value, including values the switch ignores.
    	loadingBar.setVisibility(View.GONE);
        switch (event) {
        case ONSUCCESS:
            showResult();
            break;
        case ONFAILD:
            ToastUtil.showReusableToast(this, "查询失败，请检查网络");
            // Failure and timeout each show a toast and then the not-found tip; NONEXISTENT shows
            // only the tip.
            showNotFound();
            break;
        case ONTIMEOUT:
            ToastUtil.showReusableToast(this, "查询超时");
            showNotFound();
            break;
        case NONEXISTENT:
            showNotFound();
            break;
        default:
            break;
        }
    }

    public void showResult() {
        // The update is posted to the application handler, so it runs later on that handler's
        // thread rather than inside this call.
        IMApplication.getHandler().post(new Runnable() {

            @Override
            public void run() {
                tipView.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                friendAdapter = new FriendAdapter();
                // friends is replaced before setAdapter, so getCount, which reads the field at
                // call time, sees the new results.
                friends = FriendService.getInstance().getSearchResults();
                resultList.setAdapter(friendAdapter);
            }
        });
    }

    public void showNotFound() {
        IMApplication.getHandler().post(new Runnable() {

            @Override
            public void run() {
                resultList.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            }
        });
    }

    /** 关闭键盘事件 */
    private void hideKeyboard(Context context, View windowtoken) {
        // Looked up once on first use and cached in the field for later calls.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(windowtoken.getWindowToken(), 0);
    }

    private class FriendViewHolder {
        ImageView avatar;
        RelativeLayout typeLayout;
        TextView typeText;
        TextView nameText;
    }

    /**
     * Takes its row count and row content from friends, while getItem reads FriendService's
     * current results directly.
     */
    class FriendAdapter extends BaseAdapter {

        /**
         * A single holder field shared by all getView calls; each call reassigns it before using
         * it.
         */
        private FriendViewHolder holder;

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return FriendService.getInstance().getSearchResults().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactEntity2 friend = friends.get(position);
            // Only new rows inflate the layout and cache their child views in the tag; recycled
            // rows reuse the stored holder.
            if (convertView == null) {
                convertView = View.inflate(SearchFriendActivity.this, R.layout.search_friend_activity_listview_item, null);
                holder = new FriendViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_search_friend_name);
                holder.typeLayout = (RelativeLayout) convertView.findViewById(R.id.user_type);
                holder.typeText = (TextView) convertView.findViewById(R.id.tv_search_type);

                convertView.setTag(holder);
            } else {
                holder = (FriendViewHolder) convertView.getTag();
            }

            // 检测UserType
            if (position == 0) {
                holder.typeLayout.setVisibility(View.VISIBLE);
                setUserType(holder, friend);
            } else {
                if (friends.size() > 1 && position > 0) {
                    if (friends.get(position).getUserType() != friends.get(position - 1).getUserType()) {
                        holder.typeLayout.setVisibility(View.VISIBLE);
                        setUserType(holder, friend);
                    } else {
                        holder.typeLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.typeLayout.setVisibility(View.GONE);
                }
            }

            // The avatar URL is the configured base followed by the stored avatar value.
            String headUrl = ServerConfig.AVATAR_BASE_URL + friend.getAvatar();
            imageLoader.displayImage(headUrl, holder.avatar, DisplayOptions.getInstance().getAvatarOptions());

            // The name falls back from the main name to the real name and finally to the numeric
            // id.
            if (friend.getMainName() != null && friend.getMainName().length() > 0) {
                holder.nameText.setText(friend.getMainName());
            } else if (!TextUtils.isEmpty(friend.getRealName())) {
                holder.nameText.setText(friend.getRealName());
            } else {
                holder.nameText.setText(String.valueOf(friend.getId()));
            }

            return convertView;
        }

        /** 设置UserType */
        public void setUserType(FriendViewHolder viewHolder, ContactEntity2 entity) {
            // Type 0 is labelled personal, type 1 company, and every value from 2 up lawyer;
            // negative values set no text.
            if (entity.getUserType() == 0) {
                viewHolder.typeText.setText("个人");
            } else if (entity.getUserType() == 1) {
                viewHolder.typeText.setText("公司");
            } else if (entity.getUserType() >= 2) {
                viewHolder.typeText.setText("律师");
            }
        }
    }
}
