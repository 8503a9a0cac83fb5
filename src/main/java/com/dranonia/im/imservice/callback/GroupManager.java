package com.dranonia.im.imservice.callback;

import android.content.Context;

import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity;
import com.dranonia.im.DB.entity.GroupEntity;
import com.dranonia.im.convert.ProtoBeanConverter;
import com.dranonia.im.imservice.event.GroupEvent;
import com.dranonia.im.imservice.group.GroupEditNick;
import com.dranonia.im.imservice.group.GroupInfoDetail;
import com.dranonia.im.imservice.group.GroupVersionInfo;
import com.dranonia.im.imservice.group.IMGroupChangeMemberRsp;
import com.dranonia.im.imservice.group.IMGroupCreateRsp;
import com.dranonia.im.imservice.group.IMNormalGroupListRsp;
import com.dranonia.im.imservice.timeout.TimedCallback;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * The groups of the logged-in user (in memory by group id, stored in the local database).
 * Service id 4; requests: group list (4,35) {user_id} → IMNormalGroupListRsp, create (4,45)
 * → IMGroupCreateRsp, change members (4,50) {change_type 1 add / 2 remove} → IMGroupChangeMemberRsp,
 * dissolve (4,47) and quit (4,48) {user_id, group_id} → {result_code}, shield (4,53) →
 * IMGroupShieldReq, rename (4,56) {user_id, group_id, chg_type, chg_nick} → GroupEditNick.
 * Pushes 36/38/41/44 (JSON) and 49/52/55 (text) change groups.
 */
public class GroupManager extends BaseManager {

    public static final int SID_GROUP = 4;
    public static final int CID_GROUP_LIST = 35;
    public static final int CID_CREATE = 45;
    public static final int CID_DISSOLVE = 47;
    public static final int CID_CHANGE_MEMBER = 50;
    public static final int CID_SHIELD = 53;
    public static final int CID_QUIT = 48;
    public static final int CID_CHANGE_NICK = 56;

    String tag = GroupManager.class.getSimpleName();
    private static final GroupManager instance = new GroupManager();

    final Map<Integer, ContactEntity> groupMap = new ConcurrentHashMap<Integer, ContactEntity>();
    final DBInterface dbHelper = DBInterface.getInstance();
    final ContactDataManager contacts = ContactDataManager.getInstance();
    private boolean groupReady = false;

    public static GroupManager getInstance() {
        return instance;
    }

    @Override
    public void onStart() {
    }

    public void onNormalLoginOk() {
        loadFromDb();
        requestGroupList();
    }

    public void onLocalLoginOk() {
        loadFromDb();
    }

    public void onLocalNetOk() {
        requestGroupList();
    }

    public void reset() {
        groupMap.clear();
        groupReady = false;
    }

    private void loadFromDb() {
        groupMap.clear();
        for (ContactEntity g : dbHelper.getActiveGroups()) {
            groupMap.put(g.getGroupId(), g);
        }
        groupReady = true;
        postEvent(new GroupEvent(GroupEvent.Event.GROUP_INFO_OK));
    }

    private int loginId() {
        return LoginManager.getInstance().getLoginId();
    }

    private void requestGroupList() {
        JSONObject body = JsonRequestBuilder.getInstance().buildUserIdRequest(loginId());
        IMSocketManager.getInstance().sendRequest(body, SID_GROUP, CID_GROUP_LIST, new TimedCallback() {
            @Override
            public void onTimeout() {
            }

            @Override
            public void onSuccess(Object result) {
                IMNormalGroupListRsp rsp = new Gson().fromJson((String) result, IMNormalGroupListRsp.class);
                if (rsp != null && rsp.group_version_list != null) {
                    List<ContactEntity> groups = new ArrayList<ContactEntity>();
                    for (GroupVersionInfo info : rsp.group_version_list) {
                        ContactEntity g = ProtoBeanConverter.toGroupInfoEntity(info);
                        g.setShieldStatus(info.shield_status);
                        groups.add(g);
                        groupMap.put(g.getGroupId(), g);
                        replaceMembers(g.getGroupId(), info.group_member_list);
                    }
                    dbHelper.saveGroups(groups);
                }
                groupReady = true;
                postEvent(new GroupEvent(GroupEvent.Event.GROUP_INFO_UPDATED));
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public boolean isGroupReady() {
        return groupReady;
    }

    public ContactEntity getGroup(int groupId) {
        return groupMap.get(groupId);
    }

    public void saveGroup(ContactEntity group) {
        groupMap.put(group.getGroupId(), group);
        dbHelper.saveGroup(group);
    }

    // ------------------------------------------------------------- requests

    public void createGroup(String groupName, Set<Integer> memberIds) {
        JSONObject body = JsonRequestBuilder.getInstance().buildGroupMembersRequest(
                loginId(), 2, groupName, "", memberIds);
        IMSocketManager.getInstance().sendRequest(body, SID_GROUP, CID_CREATE, new CreateTempGroupCallback(this));
    }

    public void addMembers(int groupId, Set<Integer> memberIds) {
        changeMembers(groupId, 1, memberIds);
    }

    public void deleteGroupMembers(int groupId, Set<Integer> memberIds) {
        changeMembers(groupId, 2, memberIds);
    }

    private void changeMembers(int groupId, int changeType, Set<Integer> memberIds) {
        JSONObject body = JsonRequestBuilder.getInstance().buildGroupChangeRequest(
                groupId, loginId(), changeType, memberIds);
        IMSocketManager.getInstance().sendRequest(body, SID_GROUP, CID_CHANGE_MEMBER, new ChangeGroupMemberCallback(this));
    }

    public void dismissGroup(int groupId) {
        JSONObject body = JsonRequestBuilder.getInstance().buildGroupShieldRequest(loginId(), groupId, 0);
        IMSocketManager.getInstance().sendRequest(body, SID_GROUP, CID_DISSOLVE, new DissolveGroupCallback(this, groupId, 0));
    }

    public void quitGroup(int groupId) {
        JSONObject body = JsonRequestBuilder.getInstance().buildGroupShieldRequest(loginId(), groupId, 0);
        IMSocketManager.getInstance().sendRequest(body, SID_GROUP, CID_QUIT, new ExitGroupCallback(this, null, groupId, 0));
    }

    /** Renames the group (chgType 1, EditFriendRemarkActivity mode 1) or sets the user's nickname in it (chgType 2). */
    public void updateGroupName(int groupId, int chgType, String name) {
        JSONObject body = new JSONObject();
        try {
            body.put("user_id", loginId());
            body.put("group_id", groupId);
            body.put("chg_type", chgType);
            body.put("chg_nick", name);
        } catch (org.json.JSONException e) {
            return;
        }
        IMSocketManager.getInstance().sendRequest(body, SID_GROUP, CID_CHANGE_NICK, new ChangeNickCallback(this, null));
    }

    public void shieldGroup(int groupId, int shieldStatus) {
        ContactEntity group = groupMap.get(groupId);
        if (group == null) {
            return;
        }
        JSONObject body = JsonRequestBuilder.getInstance().buildGroupShieldRequest(loginId(), groupId, shieldStatus);
        IMSocketManager.getInstance().sendRequest(body, SID_GROUP, CID_SHIELD,
                new ShieldGroupCallback(this, groupId, loginId(), group, shieldStatus));
    }

    /** Reply to createGroup: store the group and its members. */
    public void handleCreateGroupRsp(IMGroupCreateRsp rsp) {
        if (rsp.result_code != 0 || rsp.group_info == null) {
            postEvent(new GroupEvent(GroupEvent.Event.CREATE_GROUP_FAIL));
            return;
        }
        ContactEntity group = ProtoBeanConverter.toCreateGroupEntity(rsp);
        saveGroup(group);
        saveMembers(group.getGroupId(), rsp.user_info_list);
        postEvent(new GroupEvent(GroupEvent.Event.CREATE_GROUP, group));
    }

    /** Reply to a member change: store the group and its current members. */
    public void handleChangeMemberRsp(IMGroupChangeMemberRsp rsp) {
        if (rsp.result_code != 0 || rsp.group_info == null) {
            postEvent(new GroupEvent(GroupEvent.Event.CHANGE_GROUP_MEMBER_FAIL));
            return;
        }
        ContactEntity group = ProtoBeanConverter.toChangeMemberGroupEntity(rsp);
        ContactEntity old = groupMap.get(group.getGroupId());
        group.setShieldStatus(old == null ? 0 : old.getShieldStatus());
        saveGroup(group);
        dbHelper.deleteGroupUsers(group.getGroupId());
        saveMembers(group.getGroupId(), rsp.cur_user_info_list);
        GroupEvent event = new GroupEvent(GroupEvent.Event.CHANGE_GROUP_MEMBER_SUCCESS, group);
        event.setChangeType(rsp.change_type);
        List<Integer> changed = new ArrayList<Integer>();
        if (rsp.chg_user_info_list != null) {
            for (GroupInfoDetail d : rsp.chg_user_info_list) {
                changed.add(d.getUser_id());
            }
        }
        event.setChangeList(changed);
        postEvent(event);
    }

    /** The group's member rows become the given list (none given: the rows stay). */
    private void replaceMembers(int groupId, List<GroupInfoDetail> members) {
        if (members != null) {
            dbHelper.deleteGroupUsers(groupId);
            saveMembers(groupId, members);
        }
    }

    private void saveMembers(int groupId, List<GroupInfoDetail> members) {
        if (members == null) {
            return;
        }
        List<GroupEntity> rows = new ArrayList<GroupEntity>();
        for (GroupInfoDetail d : members) {
            rows.add(ProtoBeanConverter.parseGroupMemberEntity(d, groupId));
        }
        dbHelper.saveGroupUsers(rows);
    }

    /** Reply to updateGroupName (GroupEditNick): a new group name is stored. */
    public void onChangeNickSuccess(String result) {
        GroupEditNick nick = new Gson().fromJson(result, GroupEditNick.class);
        ContactEntity group = nick == null ? null : groupMap.get(nick.group_id);
        if (group != null && nick.chg_type == 1) {
            group.setGroupName(nick.chg_nick);
            saveGroup(group);
        }
        postEvent(new GroupEvent(GroupEvent.Event.CHANGE_NICK_OK, group));
    }

    // ------------------------------------------------------------- pushes

    private void onGroupJson(JSONObject json) {
        JSONObject info = json.optJSONObject("group_info");
        if (info == null) {
            return;
        }
        GroupVersionInfo versionInfo = new Gson().fromJson(info.toString(), GroupVersionInfo.class);
        ContactEntity g = ProtoBeanConverter.toGroupInfoEntity(versionInfo);
        g.setShieldStatus(versionInfo.shield_status);
        saveGroup(g);
        replaceMembers(g.getGroupId(), versionInfo.group_member_list);
        postEvent(new GroupEvent(GroupEvent.Event.GROUP_INFO_UPDATED, g));
    }

    public void onGroupUpdate(JSONObject json) {
        onGroupJson(json);
    }

    public void onGroupMember(JSONObject json) {
        onGroupJson(json);
    }

    public void onGroupInfo(JSONObject json) {
        onGroupJson(json);
    }

    /** Push 44: the user is no longer in the group. */
    public void onGroupRemove(JSONObject json) {
        int groupId = json.optInt("group_id");
        groupMap.remove(groupId);
        dbHelper.deleteGroup(groupId);
        ContactEntity g = new ContactEntity();
        g.setGroupId(groupId);
        postEvent(new GroupEvent(GroupEvent.Event.EXIT_GROUP_OK, g));
    }

    public void onGroupNotice(String json) throws org.json.JSONException {
        onGroupJson(new JSONObject(json));
    }

    public void onGroupMemberChange(String json) throws org.json.JSONException {
        onGroupJson(new JSONObject(json));
    }

    public void onGroupName(String json) throws org.json.JSONException {
        onGroupJson(new JSONObject(json));
    }

    public void triggerEvent(GroupEvent event) {
        postEvent(event);
    }

    public void postEvent(GroupEvent event) {
        EventBus.getDefault().post(event);
    }
}
