/*
 * Tests the message tab's two lists, recent sessions and contacts, with messages sent by a second
 * client (ImPeer) logged in as 102. The static helpers send a message and find a session row by
 * its key. index scans the list, row renders that position or gives null, and preview reads the
 * row's message text or gives null, which lets a wait compare against a fixed string before the
 * row exists. The second test checks the preview text for each message kind, then deletes a
 * session through the long-click dialog and checks that it is gone from the server and stays gone
 * after the user logs out and back in.
 */
package com.dranonia.im.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.imservice.event.DisconnectEvent;
import com.dranonia.im.ui.ImFixture;
import com.dranonia.im.ui.ImPeer;
import com.dranonia.im.ui.widget.TopTabButton;
import com.dranonia.mfc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    @After
    public void stop() {
        ImFixture.stop();
    }

    /** Message tab: a chat from a friend shows as a recent session; the contact tab lists the friend. */
    @Test
    public void showsRecentSessionsAndContacts() throws Exception {
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        main.findViewById(R.id.main_tab_message).performClick();
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            JsonObject msg = new JsonObject();
            msg.addProperty("from_user_id", 102);
            msg.addProperty("to_session_id", 101);
            // create_time is in seconds, cast to int.
            msg.addProperty("create_time", (int) (System.currentTimeMillis() / 1000));
            msg.addProperty("msg_id", 0);
            msg.addProperty("msg_type", 1);
            msg.addProperty("msg_data", "你好");
            // The peer closes when the block ends; the test then waits on the session list, since
            // the message reaches the app asynchronously.
            peer.request(2, 8, msg);
        }
        ListView sessions = (ListView) main.findViewById(R.id.all_contact_list);
        TestServer.idleUntil(() -> sessions.getAdapter().getCount() == 1);
        View row = sessions.getAdapter().getView(0, null, sessions);
        assertEquals("李企业", ((TextView) row.findViewById(R.id.shop_name)).getText().toString());

        TopTabButton tabs = (TopTabButton) main.findViewById(R.id.contact_tile);
        tabs.getChildAt(1).performClick();
        // Lets the tab switch settle before the lists' visibility is read.
        TestServer.idle();
        ListView contacts = (ListView) main.findViewById(R.id.department_contact_list);
        assertEquals(View.VISIBLE, contacts.getVisibility());
        assertEquals(View.GONE, sessions.getVisibility());
        // With one friend the contact list has 3 rows, the friend at index 2, after two other
        // rows.
        assertEquals(3, contacts.getAdapter().getCount());
        assertEquals(102, ((ContactEntity2) contacts.getAdapter().getItem(2)).getPeerId());
        // The un_login view must not be visible while the user is signed in.
        assertTrue(main.findViewById(R.id.un_login).getVisibility() != View.VISIBLE);
    }

    /**
     * Sends data of the given type to a user or group id and requires a positive msg_id in the
     * server's answer.
     */
    static void send(ImPeer peer, int to, int type, String data) throws Exception {
        JsonObject msg = new JsonObject();
        msg.addProperty("to_session_id", to);
        msg.addProperty("msg_type", type);
        msg.addProperty("msg_data", data);
        assertTrue(peer.request(2, 8, msg).get("msg_id").getAsInt() > 0);
    }

    /** The place of that session key in the session list, or -1. */
    static int index(ListView sessions, String key) {
        for (int i = 0; i < sessions.getAdapter().getCount(); i++) {
            if (key.equals(((com.dranonia.im.imservice.entity.SessionItem) sessions.getAdapter().getItem(i)).getSessionKey())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gives null when the key is not in the list, so callers can check for absence.
     */
    static View row(ListView sessions, String key) {
        int i = index(sessions, key);
        return i < 0 ? null : sessions.getAdapter().getView(i, null, sessions);
    }

    static String preview(ListView sessions, String key) {
        View row = row(sessions, key);
        return row == null ? null : ((TextView) row.findViewById(R.id.message_body)).getText().toString();
    }

    /**
     * A group text, a file, a voice message, a picture and an emoji each read as a short preview in
     * the session row; 删除会话 removes the session on the server too, and it stays gone after
     * logging in again.
     */
    @Test
    public void sessionRowsPreviewEachKindAndADeletedOneStaysGone() throws Exception {
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        main.findViewById(R.id.main_tab_message).performClick();
        ListView sessions = (ListView) main.findViewById(R.id.all_contact_list);
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            JsonObject create = new JsonObject();
            create.addProperty("user_id", 102);
            create.addProperty("group_type", 2);
            create.addProperty("group_name", "案件群");
            com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
            ids.add(101);
            create.add("member_id_list", ids);
            // Creates a group of 102 and 101 and reads the new id from group_info in the answer.
            int group = peer.request(4, 45, create).getAsJsonObject("group_info").get("group_id").getAsInt();
            // Waits until the app knows the group before sending to it, so the message maps to a
            // known group.
            TestServer.idleUntil(() -> com.dranonia.im.imservice.callback.GroupManager.getInstance().getGroup(group) != null);
            // A group text goes out as type 17, and its session key is 2_ followed by the group
            // id.
            send(peer, group, 17, "大家好，明天十点开会");
            TestServer.idleUntil(() -> "大家好，明天十点开会".equals(preview(sessions, "2_" + group)));

            // A 104-byte voice payload, sent Base64-encoded as msg_data.
            byte[] voice = new byte[104];
            voice[3] = 3;
            // Each entry holds the message type, the data sent, and the preview expected in the
            // 1_102 row.
            String[][] sent = {
                    {"50", "{\"fileMsgType\":1,\"fileIP\":\"127.0.0.1\",\"filePort\":\"1\",\"fileSize\":10,\"fileTaskID\":\"T-1\",\"fileName\":\"证据.pdf\"}", "[文件]"},
                    {"2", java.util.Base64.getEncoder().encodeToString(voice), "[语音]"},
                    {"1", com.dranonia.im.imservice.entity.ImageMessage.START + "\"url\":\"1.png\",\"size\":3000"
                            + com.dranonia.im.imservice.entity.ImageMessage.END, "[图片]"},
                    {"1", "[emo_03]", "[表情]"}};
            // Each message is sent only after the previous preview has shown, so every expected
            // preview is seen in turn.
            for (String[] m : sent) {
                send(peer, 101, Integer.parseInt(m[0]), m[1]);
                TestServer.idleUntil(() -> m[2].equals(preview(sessions, "1_102")));
            }
        }

        // Calls the long-click listener directly with the row and position of the 1_102 session.
        sessions.getOnItemLongClickListener().onItemLongClick(sessions, row(sessions, "1_102"), index(sessions, "1_102"), 0);
        // Item 1 of the dialog is the one that deletes the session.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The server stores sessions under the owner's user id followed by the session key, here
        // 101_1_102.
        TestServer.idleUntil(() -> !ImFixture.srv.store.table("sessions").containsKey("101_1_102"));
        assertEquals(null, row(sessions, "1_102"));

        // Logging out and back in reloads sessions from the server, which shows that the delete
        // was kept there.
        LoginManager.getInstance().logOut(DisconnectEvent.NORMAL);
        TestServer.idleUntil(() -> !LoginManager.getInstance().isLoggedIn());
        LoginManager.getInstance().login("13800000001", "123456");
        TestServer.idleUntil(() -> LoginManager.getInstance().isLoggedIn());
        TestServer.idle();
        // Only the group session remains, and 1_102 does not come back.
        assertEquals(1, sessions.getAdapter().getCount());
        assertEquals(null, row(sessions, "1_102"));
    }
}
