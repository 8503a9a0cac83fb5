/*
 * Shows the members of one group in a searchable list, either only for viewing (type 1) or for
 * picking members to remove (type 2); type 0 closes the screen at once. onCreate reads the group
 * id and type from the intent, loads the members from the local database, gives each a display
 * name and hands one shared list to GroupListAdapter. searchMembers and refreshMemberList later
 * rewrite that same list in place and notify the adapter. Group events from EventBus reload the
 * list, drop removed members from the adapter and its selection, or close the screen when the
 * group is dissolved.
 */
package com.dranonia.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.GroupEntity;
import com.dranonia.im.imservice.callback.ContactDataManager;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.imservice.event.GroupEvent;
import com.dranonia.im.imservice.service.IMService;
import com.dranonia.im.imservice.support.IMServiceConnector;
import com.dranonia.im.ui.adapter.GroupListAdapter;
import com.dranonia.im.ui.widget.ActionDialog;
import com.dranonia.im.ui.widget.SearchEditText;
import com.dranonia.mfc.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class GroupListActivity extends BaseActivity {

    private ListView listView;

    /**
     * Full member list after the own-entry handling; searches always filter from this, so
     * narrowing a search never compounds on an earlier result.
     */
    List<GroupEntity> allMembers;
    /**
     * The list object the adapter holds, so after the adapter exists it is only cleared and
     * refilled, never reassigned, or the adapter would keep showing the old list.
     */
    List<GroupEntity> displayedMembers;
    GroupListAdapter adapter;
    private String searchKeyword;
    IMService imService;
    private int listType;
    private TextView saveButton;
    int groupId;
    /**
     * Role of the logged-in user in this group, read from their own group entry in onCreate and
     * passed to the adapter.
     */
    public int groupRole;
    SearchEditText searchEdit;

    IMServiceConnector imEventBinder = new GroupListServiceListener(this);

    /**
     * Acts only when the event is for this screen's group and carries at least one changed member
     * id.
     */
    private void handleGroupEvent(GroupEvent event) {
        if (event.getGroup().getPeerId() == groupId) {
            List<Integer> changeList = event.getChangeList();
            if (changeList != null && changeList.size() > 0) {
                // type 0 reloads the list, type 1 drops the listed members
                switch (event.getChangeType()) {
                    case 0:
                        refreshMemberList();
                        break;
                    case 1:
                        for (Integer memberId : changeList) {
                            adapter.removeUser(memberId.intValue());
                            adapter.selectedIds.remove(memberId);
                            // Runs after each removal so the confirm button goes grey as soon as
                            // the last selected member disappears.
                            updateSaveButton();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * EventBus calls this on the main thread because of its method name; the nickname case reloads
     * whatever group the event names, while the others first check the group id.
     */
    public void onEventMainThread(GroupEvent event) {

        ContactEntity group = event.getGroup();
        switch (event.getEvent()) {
            case CHANGE_GROUP_MEMBER_SUCCESS:
                if (groupId == group.getPeerId()) {
                    handleGroupEvent(event);
                }

                break;
            case CHANGE_NICK_OK:
                refreshMemberList();
                break;
            case EXIT_GROUP_OK:
                if (groupId == group.getPeerId()) {
                    // The member who left is dropped from the selection before the reload, so the
                    // confirm button no longer counts them.
                    adapter.selectedIds.remove(event.userId);
                    updateSaveButton();
                    refreshMemberList();
                }

                break;
            case DISSOLUTION_GROUP_OK:
                if (groupId == group.getPeerId()) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Contacts with relation level 3 or higher use their remark name first; everyone then falls
     * back to group nickname, real name and finally the user id as text. Example: level 2, remark
     * "Al", empty group nickname, real name "Alan" gives "Alan", because the remark is skipped
     * below level 3.
     */
    private String getDisplayName(GroupEntity groupUserEntity) {
        ContactEntity2 ncEntity = ContactDataManager.instance().findContact(
                groupUserEntity.getUserId().intValue());
        if (ncEntity != null && ncEntity.getRelationLevel() >= 3) {
            if (!TextUtils.isEmpty(ncEntity.getRemarkName())) {
                return ncEntity.getRemarkName();
            } else if (!TextUtils.isEmpty(groupUserEntity
                    .getGroupNickName())) {
                return groupUserEntity.getGroupNickName();
            } else if (!TextUtils.isEmpty(groupUserEntity
                    .getRealName())) {
                return groupUserEntity.getRealName();
            }
            return "" + groupUserEntity.getUserId();
        } else {
            if (!TextUtils.isEmpty(groupUserEntity.getGroupNickName())) {
                return groupUserEntity.getGroupNickName();
            } else if (!TextUtils.isEmpty(groupUserEntity
                    .getRealName())) {
                return groupUserEntity.getRealName();
            }
            return "" + groupUserEntity.getUserId();
        }
    }

    /**
     * Rebuilds allMembers from the database in the same way onCreate does, reusing the existing
     * list object.
     */
    private void refreshMemberList() {

        List<GroupEntity> memberList = DBInterface.getInstance().getGroupUsers(groupId);
        int loginId = LoginManager.instance().getLoginId();

        if (allMembers == null) {
            allMembers = new ArrayList<GroupEntity>();
        }

        allMembers.clear();

        for (GroupEntity user : memberList) {

            user.setDisplayName(getDisplayName(user));

            // In delete mode the logged-in user is moved to the front so the remove(0) below takes
            // them out, and the list offers everyone but yourself.
            if (loginId == user.getUserId().intValue() && listType == 2) {
                allMembers.add(0, user);// 将自己放在第一位
            } else {
                allMembers.add(user);
            }

        }
        if (listType == 2) {
            allMembers.remove(0);
        }

        // The shown list is replaced only while the search box is empty, so an active filter keeps
        // its results until the next search.
        if (searchEdit.length() <= 0) {
            displayedMembers.clear();
            displayedMembers.addAll(allMembers);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration and service connection made in onCreate.
        EventBus.getDefault().unregister(this);
        imEventBinder.disconnect(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check avoids registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        imEventBinder.connect(this);
        setContentView(R.layout.group_list_activity);
        displayedMembers = new ArrayList<GroupEntity>();
        listType = getIntent().getIntExtra("SEARTGROUPTYPE", 0);

        groupId = getIntent().getIntExtra("SEARTGROUPID", 0);
        Logger.log("GroupListActivity", "类型" + listType + "   群id = " + groupId);
        // A missing type extra defaults to 0, so the screen closes without building any views.
        if (listType == 0) {
            finish();
            return;
        }

        listView = (ListView) findViewById(R.id.search_order_listview);

        searchEdit = (SearchEditText) findViewById(R.id.group_edit);

        // Own membership is looked up under the key groupId_loginId, for example 42_1001.
        GroupEntity group = DBInterface.getInstance().getGroupUserByKey(groupId + "_" + LoginManager.instance().getLoginId());

        List<GroupEntity> memberList = DBInterface.getInstance().getGroupUsers(groupId);
        int loginId = LoginManager.instance().getLoginId();

        allMembers = new ArrayList<GroupEntity>();
        allMembers.clear();

        for (GroupEntity user : memberList) {

            user.setDisplayName(getDisplayName(user));

            if (loginId == user.getUserId().intValue() && listType == 2) {
                allMembers.add(0, user);// 将自己放在第一位
            } else {
                allMembers.add(user);
            }

        }
        if (listType == 2) {
            allMembers.remove(0);
        }


        groupRole = group.getGroupRole();


        // A fresh list is made just before the adapter is built; from here on it is only changed
        // in place.
        displayedMembers = new ArrayList<GroupEntity>();
        displayedMembers.clear();
        displayedMembers.addAll(allMembers);

        adapter = new GroupListAdapter(GroupListActivity.this, displayedMembers, R.layout.tt_item_contact,
                listType, groupRole);
        // Starts with no keyword; searchMembers sets it to the current search text.
        adapter.keyword = "";
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        // Must follow the list setup, because initViews puts the current member count into the
        // title.
        initViews();
        searchEdit.setOnKeyListener(keyListener);

        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);

        searchEdit.setHint("请输入群成员关键字搜索");
        searchEdit.addTextChangedListener(new GroupSearchTextWatcher2(this));
    }

    private View.OnKeyListener keyListener = new GroupSearchKeyListener(this);

    /**
     * Trims the search text and keeps each member whose group nickname, real name or user id as
     * text contains it. Example: keyword "12" matches user id 3124. An empty keyword shows a hint
     * toast and leaves the list unchanged.
     */
    final void searchMembers() {
        searchKeyword = searchEdit.getText().toString().trim();
        if (searchKeyword.length() != 0) {
            List<GroupEntity> matches = new ArrayList<GroupEntity>();
            for (GroupEntity member : allMembers) {
                if (!(member.getGroupNickName().indexOf(searchKeyword) < 0
                        && member.getRealName().indexOf(searchKeyword) < 0 && ("" + member
                        .getUserId()).indexOf(searchKeyword) < 0)) {
                    matches.add(member);
                }
            }
            adapter.keyword = searchKeyword;
            displayedMembers.clear();
            displayedMembers.addAll(matches);
            adapter.notifyDataSetInvalidated();

        } else {
            ToastUtil.showReusableToast(GroupListActivity.this,
                    "请输入群成员关键字搜索");
        }
    }

    /**
     * Only the colour changes: white when at least one member is selected, grey otherwise; the
     * click listener stays attached either way.
     */
    public void updateSaveButton() {
        if (adapter.selectedIds.size() > 0) {
            saveButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            saveButton.setTextColor(getResources().getColor(
                    R.color.grey_order_text));
        }
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.chart_title);
        ImageView closeButton = (ImageView) findViewById(R.id.iv_goback);
        saveButton = (TextView) findViewById(R.id.chart_save);
        saveButton.setTextColor(getResources().getColor(R.color.grey_order_text));

        if (listType == 1) {
            // The count is taken once here and is not updated after later reloads.
            title.setText("群成员(" + displayedMembers.size() + ")");
            saveButton.setVisibility(View.GONE);

        } else if (listType == 2) {
            title.setText("删除成员");
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setText("确定");
            // Only delete mode gets a visible confirm button wired to the delete handler.
            saveButton.setOnClickListener(new GroupDeleteClickListener(this));
        }
        closeButton.setOnClickListener(new GroupListCloseListener(this));
    }

    void showDeleteGroupMemberDialog(String message) {

        ActionDialog.CustomDialogBuilder builder = new ActionDialog.CustomDialogBuilder(
                this);

        builder.setPositiveButtonText(getString(R.string.btn_ok));

        builder.setNegativeButtonText(getString(R.string.btn_no));
        builder.setMessage(message);

        ActionDialog dlg = builder.create();
        dlg.show();
        // The button listener is set after show and gets the dialog so it can close it.
        dlg.setOnButtonClickListener(new DeleteGroupDialogListener(this, dlg));

    }

}
