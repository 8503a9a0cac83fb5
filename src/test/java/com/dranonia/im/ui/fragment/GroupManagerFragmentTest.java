/*
 * Robolectric tests of the group and one-to-one chat settings screen, driving the app against the
 * in-process server that ImFixture runs. Each test opens GroupManagerActivity with a
 * chat_session_key extra and clicks through the screens it starts: the member picker, the rename
 * screen, the remove list and the confirm dialogs. It then checks the server's groups table and
 * GroupManager's in-memory group, and sometimes the screen as well. The static helpers keep no
 * state of their own. Every wait goes through TestServer.idleUntil, which runs the main looper
 * until its condition holds and fails after ten seconds.
 */
package com.dranonia.im.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.GroupEntity;
import com.dranonia.im.imservice.callback.GroupManager;
import com.dranonia.im.ui.ImFixture;
import com.dranonia.im.ui.ImPeer;
import com.dranonia.im.ui.activity.EditFriendRemarkActivity;
import com.dranonia.im.ui.activity.GroupListActivity;
import com.dranonia.im.ui.activity.GroupManagerActivity;
import com.dranonia.im.ui.activity.GroupMemberSelectActivity;
import com.dranonia.mfc.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class GroupManagerFragmentTest {

    @After
    public void stop() {
        ImFixture.stop();
    }

    /**
     * Opens the settings screen the way the app does, through an Intent extra, and returns it only
     * after its title shows text, the sign the tests use that loading is done; the tests pass
     * "1_102" for the chat with user 102 and "2_" plus a group id for a group.
     */
    private static GroupManagerActivity settings(String sessionKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManagerActivity.class);
        intent.putExtra("chat_session_key", sessionKey);
        GroupManagerActivity a = Robolectric.buildActivity(GroupManagerActivity.class, intent).setup().get();
        TestServer.idleUntil(() -> ((TextView) a.findViewById(R.id.chart_title)).getText().length() > 0);
        return a;
    }

    private static JsonObject group(String id) {
        // Reads the group's row straight from the server's store, keyed by the group id as a
        // string.
        return ImFixture.srv.store.table("groups").get(id);
    }

    private static String members(String id) {
        // Gives the member ids as the JSON text of the stored array, in stored order, so tests
        // compare against strings such as ["101","102","103"].
        return group(id).getAsJsonArray("members").toString();
    }

    /** The member names the group settings list. */
    private static String memberNames(GroupManagerActivity settings) {
        // Every child of the member container is read as a TextView, and the names are sorted so
        // the assertion does not depend on the order the screen lays them out.
        android.view.ViewGroup names = (android.view.ViewGroup) settings.findViewById(R.id.ll_group_members);
        java.util.List<String> list = new java.util.ArrayList<>();
        for (int i = 0; i < names.getChildCount(); i++) list.add(((TextView) names.getChildAt(i)).getText().toString());
        java.util.Collections.sort(list);
        return list.toString();
    }

    /** A group another user made before the login: it comes with the group list, its settings list its members. */
    @Test
    public void membersOfAListedGroupShowInItsSettings() throws Exception {
        // Another account, connected through ImPeer, creates a group holding 101 and 103 before
        // the app logs in; the group id comes from group_info.group_id in the server's reply.
        ImFixture.server();
        JsonArray ids = new JsonArray();
        ids.add(101);
        ids.add(103);
        JsonObject create = new JsonObject();
        create.addProperty("group_type", 2);
        create.addProperty("group_name", "他的群");
        create.add("member_id_list", ids);
        int gid;
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            gid = peer.request(4, 45, create).getAsJsonObject("group_info").get("group_id").getAsInt();
        }
        // The app logs in only after the group exists, so GroupManager can learn of it only
        // through what the login loads; the wait below is for that.
        ImFixture.startMain(ImFixture.PEER);
        TestServer.idleUntil(() -> com.dranonia.im.imservice.callback.GroupManager.getInstance().getGroup(gid) != null);
        // Three names for two listed ids: the creator is a member as well.
        assertEquals("[张律师, 李企业, 王个人]", memberNames(settings("2_" + gid)));
    }

    /** Clicks the contact row of that user in a member pick list. */
    private static void pick(ListView list, int userId) {
        // Clicks every row whose id matches, passing no view and the row position as the item id;
        // rows are ContactEntity2 in the member pickers and GroupEntity in the remove list, and
        // any other row type fails the cast.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            int id = item instanceof ContactEntity2 ? ((ContactEntity2) item).getPeerId()
                    : ((GroupEntity) item).getUserId();
            if (id == userId) list.performItemClick(null, i, i);
        }
    }

    /** Chat settings → + : a group with two friends; then rename it, add a member and remove it. */
    @Test
    public void createRenameAddAndRemoveMember() {
        ImFixture.server();
        // The fourth user's id comes from the store's counter, so it is read back from the
        // returned row rather than written into the test.
        String fourth = TestServer.addUser(ImFixture.srv, "13800000004", "123456", "赵四", 0).get("id").getAsString();
        ImFixture.startMain(ImFixture.PEER, ImFixture.LAWYER, fourth);

        // Adding a member from the one-to-one settings with 102 opens the picker, and picking 103
        // there makes a new group of the app's user, 102 and 103.
        GroupManagerActivity single = settings("1_102");
        single.findViewById(R.id.btn_add_member).performClick();
        GroupMemberSelectActivity select = ImFixture.next(single, GroupMemberSelectActivity.class);
        ListView candidates = (ListView) select.findViewById(R.id.all_contact_list);
        // Waits for the picker to load its three rows, one per contact passed to startMain.
        TestServer.idleUntil(() -> candidates.getAdapter().getCount() == 3);
        pick(candidates, 103);
        select.findViewById(R.id.chart_save).performClick();
        // The picker finishes only after the save, so the group row is in the store once this wait
        // ends.
        TestServer.idleUntil(select::isFinishing);
        // This test started a fresh server and has made one group, so the first key in the groups
        // table is that group.
        String gid = ImFixture.srv.store.table("groups").keySet().iterator().next();
        assertEquals("[\"101\",\"102\",\"103\"]", members(gid));

        // The rename goes through EditFriendRemarkActivity, and the new name must reach the stored
        // row, GroupManager's copy and, once the looper has run, the name field of the settings
        // screen that stayed open.
        GroupManagerActivity team = settings("2_" + gid);
        team.findViewById(R.id.rl_group_name).performClick();
        EditFriendRemarkActivity rename = ImFixture.next(team, EditFriendRemarkActivity.class);
        ((EditText) rename.findViewById(R.id.et_remark)).setText("项目组");
        rename.findViewById(R.id.chart_save).performClick();
        TestServer.idleUntil(rename::isFinishing);
        assertEquals("项目组", group(gid).get("name").getAsString());
        assertEquals("项目组", GroupManager.getInstance().getGroup(Integer.parseInt(gid)).getName());
        TestServer.idleUntil(() -> "项目组".equals(((TextView) team.findViewById(R.id.tv_group_name)).getText().toString()));

        team.findViewById(R.id.btn_add_member).performClick();
        GroupMemberSelectActivity add = ImFixture.next(team, GroupMemberSelectActivity.class);
        ListView more = (ListView) add.findViewById(R.id.all_contact_list);
        // The picker for an existing group again offers three rows; the fourth user is picked from
        // them.
        TestServer.idleUntil(() -> more.getAdapter().getCount() == 3);
        pick(more, Integer.parseInt(fourth));
        add.findViewById(R.id.chart_save).performClick();
        TestServer.idleUntil(add::isFinishing);
        // The id is matched with its quotes so that it cannot match inside a longer id.
        assertTrue(members(gid).contains("\"" + fourth + "\""));

        team.findViewById(R.id.btn_remove_member).performClick();
        GroupListActivity remove = ImFixture.next(team, GroupListActivity.class);
        ListView current = (ListView) remove.findViewById(R.id.search_order_listview);
        // The remove list shows three rows although the group holds four ids at this point.
        assertEquals(3, current.getAdapter().getCount());
        pick(current, Integer.parseInt(fourth));
        remove.findViewById(R.id.chart_save).performClick();
        // The removal waits for confirmation in a dialog, so the stored member list changes only
        // after this click.
        ImFixture.clickDialogButton("确定");
        TestServer.idleUntil(() -> !members(gid).contains("\"" + fourth + "\""));
        // The group is back to the members it was made with, in their original order.
        assertEquals("[\"101\",\"102\",\"103\"]", members(gid));
    }

    /** A member exits another's group; the owner dissolves its own, and the members are told. */
    @Test
    public void exitAndDissolveGroups() throws Exception {
        ImFixture.startMain(ImFixture.PEER, ImFixture.LAWYER);
        // The other account creates a group with the app's user, 101, and 103 while the app is
        // already running; the wait is for GroupManager to hold it.
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            JsonObject create = new JsonObject();
            create.addProperty("user_id", 102);
            create.addProperty("group_type", 2);
            create.addProperty("group_name", "他的群");
            JsonArray ids = new JsonArray();
            ids.add(101);
            ids.add(103);
            create.add("member_id_list", ids);
            int theirs = peer.request(4, 45, create).getAsJsonObject("group_info").get("group_id").getAsInt();
            TestServer.idleUntil(() -> GroupManager.getInstance().getGroup(theirs) != null);

            GroupManagerActivity other = settings("2_" + theirs);
            assertEquals("[张律师, 李企业, 王个人]", memberNames(other));
            // The same button exits or dissolves a group; its label, checked here and again for
            // the app user's own group, tells which the screen offers.
            assertEquals("退出群", ((TextView) other.findViewById(R.id.btn_quit_group)).getText().toString());
            other.findViewById(R.id.btn_quit_group).performClick();
            ImFixture.clickDialogButton("确定");
            // After the exit the stored members no longer include 101, and the creator's
            // connection must receive a message whose user_id is 101.
            TestServer.idleUntil(() -> !members(theirs + "").contains("\"101\""));
            assertEquals(101, peer.next(4, 49, -1).get("user_id").getAsInt());

            // The app user's own group with 102 is made through GroupManager directly, not through
            // the screens; the wait is for the second row in the store.
            GroupManager.getInstance().createGroup("我的群", Collections.singleton(102));
            TestServer.idleUntil(() -> ImFixture.srv.store.table("groups").size() == 2);
            String mine = null;
            // The new group's key is the one that is not theirs; it is copied into mineId because
            // a lambda may capture only effectively final locals, and mine is assigned inside the
            // loop.
            for (String id : ImFixture.srv.store.table("groups").keySet()) if (!id.equals(theirs + "")) mine = id;
            String mineId = mine;
            TestServer.idleUntil(() -> GroupManager.getInstance().getGroup(Integer.parseInt(mineId)) != null);
            GroupManagerActivity own = settings("2_" + mine);
            assertEquals("解散群", ((TextView) own.findViewById(R.id.btn_quit_group)).getText().toString());
            own.findViewById(R.id.btn_quit_group).performClick();
            ImFixture.clickDialogButton("确定");
            // Dissolving leaves the row in the store with dissolved set; the creator must receive
            // the dissolved group's id, and the first group must stay undissolved.
            TestServer.idleUntil(() -> group(mineId).get("dissolved").getAsBoolean());
            assertEquals(Integer.parseInt(mine), peer.next(4, 44, -1).get("group_id").getAsInt());
            assertFalse(group(theirs + "").get("dissolved").getAsBoolean());
        }
    }

    /** The chat settings made again, as on turning the phone, show one settings page, not a second over it. */
    @Test
    public void settingsMadeAgainShowOnePage() {
        ImFixture.startMain(ImFixture.PEER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManagerActivity.class);
        intent.putExtra("chat_session_key", "1_102");
        // recreate takes the activity through the teardown and rebuild of a configuration change
        // after setup has run it once.
        org.robolectric.android.controller.ActivityController<GroupManagerActivity> turned =
                Robolectric.buildActivity(GroupManagerActivity.class, intent).setup().recreate();
        TestServer.idleUntil(() -> ((TextView) turned.get().findViewById(R.id.chart_title)).getText().length() > 0);
        // Exactly one child in the container looked up here; a settings page added again on
        // rebuild would make two.
        assertEquals(1, ((android.view.ViewGroup) turned.get().findViewById(android.R.id.content + 1)).getChildCount());
    }

    /** The delete-friend question open as the phone turns: the settings made again show no blank question. */
    @Test
    public void deleteFriendQuestionClosesWhenTheSettingsAreMadeAgain() {
        ImFixture.startMain(ImFixture.PEER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManagerActivity.class);
        intent.putExtra("chat_session_key", "1_102");
        org.robolectric.android.controller.ActivityController<GroupManagerActivity> settings =
                Robolectric.buildActivity(GroupManagerActivity.class, intent).setup();
        TestServer.idleUntil(() -> ((TextView) settings.get().findViewById(R.id.chart_title)).getText().length() > 0);
        // The delete-friend button shows a fragment tagged deleteFriend; after recreate no
        // fragment with that tag exists and the latest dialog is not showing.
        settings.get().findViewById(R.id.btn_delete_friend).performClick();
        TestServer.idle();
        assertNotNull(settings.get().getSupportFragmentManager().findFragmentByTag("deleteFriend"));
        settings.recreate();
        TestServer.idle();
        assertNull(settings.get().getSupportFragmentManager().findFragmentByTag("deleteFriend"));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A group's chat → 设置: its settings with the members' names; shielded, the group stays so
     * when its owner removes a member.
     */
    @Test
    public void settingsOpenFromTheGroupChatAndShieldStays() throws Exception {
        com.dranonia.fabao.home.activity.MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER, ImFixture.LAWYER);
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            // The app's user makes the group with 102 and 103, so it owns the group and its
            // settings offer member removal; the peer connection stays open to send into it.
            GroupManager.getInstance().createGroup("案件组", new java.util.HashSet<>(java.util.Arrays.asList(102, 103)));
            TestServer.idleUntil(() -> ImFixture.srv.store.table("groups").size() == 1);
            String gid = ImFixture.srv.store.table("groups").keySet().iterator().next();
            TestServer.idleUntil(() -> GroupManager.getInstance().getGroup(Integer.parseInt(gid)) != null);
            // The other account posts a message into the group before the chat is opened.
            JsonObject msg = new JsonObject();
            msg.addProperty("to_session_id", Integer.parseInt(gid));
            msg.addProperty("msg_type", 17);
            msg.addProperty("msg_data", "开会");
            peer.request(2, 8, msg);

            com.dranonia.im.ui.activity.MessageActivity chat = com.dranonia.im.ui.activity.MessageActivityTest.openChat(main);
            chat.findViewById(R.id.chat_setting_btn).performClick();
            // The settings screen opened from the chat must show the group name and three members,
            // each with a non-empty name.
            GroupManagerActivity settings = ImFixture.next(chat, GroupManagerActivity.class);
            TestServer.idleUntil(() -> ((TextView) settings.findViewById(R.id.chart_title)).getText().length() > 0);
            assertEquals("案件组", ((TextView) settings.findViewById(R.id.tv_group_name)).getText().toString());
            android.view.ViewGroup names = (android.view.ViewGroup) settings.findViewById(R.id.ll_group_members);
            assertEquals(3, names.getChildCount());
            for (int i = 0; i < 3; i++) assertTrue(((TextView) names.getChildAt(i)).getText().length() > 0);

            android.widget.CheckBox shield = (android.widget.CheckBox) settings.findViewById(R.id.cb_shield_group);
            // Shielding must set GroupManager's status to 1 and the stored shield map's entry for
            // the app user's id 101.
            shield.performClick();
            TestServer.idleUntil(() -> GroupManager.getInstance().getGroup(Integer.parseInt(gid)).getShieldStatus() == 1);
            assertEquals(1, group(gid).getAsJsonObject("shield").get("101").getAsInt());

            settings.findViewById(R.id.btn_remove_member).performClick();
            GroupListActivity remove = ImFixture.next(settings, GroupListActivity.class);
            pick((ListView) remove.findViewById(R.id.search_order_listview), 103);
            remove.findViewById(R.id.chart_save).performClick();
            ImFixture.clickDialogButton("确定");
            // The wait is on the member container captured before the removal, so it sees the open
            // screen refresh in place; the shield must stay checked and stored as 1.
            TestServer.idleUntil(() -> names.getChildCount() == 2);
            assertTrue(shield.isChecked());
            assertEquals(1, group(gid).getAsJsonObject("shield").get("101").getAsInt());
        }
    }
}
