/*
 * Drives a friend request end to end: a second client (ImPeer) logs in as user 102 against the
 * fixture's test server and asks 101, then the test walks the app's message and contact tabs to
 * the New friends screen and accepts. Server replies arrive asynchronously, so each check waits
 * with TestServer.idleUntil before asserting. The result is checked three ways: the reply pushed
 * to the peer, the app's contact cache and list, and the friend list the server returns to the
 * peer.
 */
package com.dranonia.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.im.imservice.callback.ContactDataManager;
import com.dranonia.im.ui.ImFixture;
import com.dranonia.im.ui.ImPeer;
import com.dranonia.im.ui.widget.TopTabButton;
import com.dranonia.mfc.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class NewFriendActivityTest {

    @After
    public void stop() {
        ImFixture.stop();
    }

    /** 102 asks 101; 101 accepts in New friends; both then list each other. */
    @Test
    public void acceptedRequestMakesBothFriends() throws Exception {
        MainActivity_Fabao main = ImFixture.startMain();
        // Try-with-resources closes the peer even when an assertion fails.
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            JsonObject req = new JsonObject();
            req.addProperty("from_user_id", 102);
            req.addProperty("to_user_id", 101);
            req.addProperty("extra_info", "我是李企业");
            // A result_code of 0 is the accepted answer to the request.
            assertEquals(0, peer.request(1, 71, req).get("result_code").getAsInt());

            main.findViewById(R.id.main_tab_message).performClick();
            ((TopTabButton) main.findViewById(R.id.contact_tile)).getChildAt(1).performClick();
            ListView contacts = (ListView) main.findViewById(R.id.department_contact_list);
            // Waits until the first contact row's badge reads 1, so the pending request has
            // reached the app before the row is opened.
            TestServer.idleUntil(() -> "1".equals(badge(contacts)));
            // Row 0 of the contact list is the entry that opens NewFriendActivity, as the next
            // line expects.
            contacts.performItemClick(null, 0, 0);
            NewFriendActivity newFriends = ImFixture.next(main, NewFriendActivity.class);
            ListView requests = (ListView) newFriends.findViewById(R.id.lv_new_friend);
            assertEquals(1, requests.getAdapter().getCount());
            TextView state = (TextView) requests.getAdapter().getView(0, null, requests).findViewById(R.id.tv_state);
            assertEquals("接受", state.getText().toString());
            state.performClick();

            // The peer blocks for its next message with ids 1 and 87, which must carry a
            // friendres_status_type of 0.
            JsonObject answered = peer.next(1, 87, -1);
            assertEquals(0, answered.get("friendres_status_type").getAsInt());
            // Each poll renders the row again through getView, since a view taken earlier would
            // keep its old label.
            TestServer.idleUntil(() -> ContactDataManager.getInstance().findContact(102) != null
                    && "已添加".equals(((TextView) requests.getAdapter().getView(0, null, requests)
                            .findViewById(R.id.tv_state)).getText().toString()));
            // The list held 2 rows with no friends (SearchFriendActivityTest asserts that count);
            // the new friend makes 3.
            TestServer.idleUntil(() -> contacts.getAdapter().getCount() == 3);

            // Asks the server for 102's friend list, which must hold exactly user 101.
            JsonObject list = new JsonObject();
            list.addProperty("user_id", 102);
            peer.send(1, 60, 500, list);
            JsonArray friends = peer.next(1, 60, -1).getAsJsonArray("user_list");
            assertEquals(1, friends.size());
            assertEquals(101, friends.get(0).getAsJsonObject().get("user_uid").getAsInt());
            assertTrue(ImFixture.isFriend("101", "102") && ImFixture.isFriend("102", "101"));
        }
    }

    /**
     * Returns the badge text only while it is visible and null otherwise, so a hidden badge with
     * old text never matches.
     */
    private static String badge(ListView contacts) {
        TextView badge = (TextView) contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.message_count_notify);
        return badge.getVisibility() == android.view.View.VISIBLE ? badge.getText().toString() : null;
    }
}
