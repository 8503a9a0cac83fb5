/*
 * Covers searching for a user by phone number from the add-friend screen. openSearch clicks
 * through the message tab, the contact tab and the first contact row to New friends, then that
 * screen's chart_save button, and each step hands over to the next activity through
 * ImFixture.next. One test searches a number with no user and expects the not-found tip; the other
 * finds an existing user, opens the profile and sends a friend request, checking both the push to
 * a second connected client and the request stored on the server.
 */
package com.dranonia.im.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.im.ui.ImFixture;
import com.dranonia.im.ui.ImPeer;
import com.dranonia.im.ui.widget.TopTabButton;
import com.dranonia.mfc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SearchFriendActivityTest {

    @After
    public void stop() {
        ImFixture.stop();
    }

    /** Contacts → new friends → add friend. */
    private static SearchFriendActivity openSearch(MainActivity_Fabao main) {
        main.findViewById(R.id.main_tab_message).performClick();
        ((TopTabButton) main.findViewById(R.id.contact_tile)).getChildAt(1).performClick();
        ((ListView) main.findViewById(R.id.department_contact_list)).performItemClick(null, 0, 0);
        NewFriendActivity newFriends = ImFixture.next(main, NewFriendActivity.class);
        newFriends.findViewById(R.id.chart_save).performClick();
        return ImFixture.next(newFriends, SearchFriendActivity.class);
    }

    /** A phone number of nobody: the screen says that no user was found. */
    @Test
    public void anUnknownPhoneIsReportedNotFound() {
        SearchFriendActivity search = openSearch(ImFixture.startMain());
        ((EditText) search.findViewById(R.id.et_search_friend)).setText("13899999999");
        search.findViewById(R.id.tv_search).performClick();
        TextView tip = (TextView) search.findViewById(R.id.tv_no_search_res);
        // After the tip shows, one more idle lets any queued work run, so the asserts see the
        // settled state and not a passing one.
        TestServer.idleUntil(() -> tip.getVisibility() == android.view.View.VISIBLE);
        TestServer.idle();
        assertEquals(android.view.View.VISIBLE, tip.getVisibility());
        assertEquals("没有找到该用户", tip.getText().toString());
    }

    /**
     * Contacts → new friends → add friend: find the lawyer by phone, open the profile, send a
     * request; told so when the server took it; the lawyer is no contact yet.
     */
    @Test
    public void findsUserByPhoneAndSendsFriendRequest() throws Exception {
        MainActivity_Fabao main = ImFixture.startMain();
        SearchFriendActivity search = openSearch(main);
        ListView contacts = (ListView) main.findViewById(R.id.department_contact_list);

        ((EditText) search.findViewById(R.id.et_search_friend)).setText("13800000003");
        search.findViewById(R.id.tv_search).performClick();
        ListView results = (ListView) search.findViewById(R.id.lv_search_res);
        // The adapter can still be null before the first result arrives, hence the null check.
        TestServer.idleUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        TextView name = (TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.tv_search_friend_name);
        assertEquals("张律师", name.getText().toString());

        // The lawyer's client logs in before the request is sent so it is connected to receive the
        // push.
        try (ImPeer lawyer = new ImPeer(ImFixture.srv, "13800000003", "123456")) {
            results.performItemClick(null, 0, 0);
            UserInfoDetailActivity profile = ImFixture.next(search, UserInfoDetailActivity.class);
            // The toast count taken before the click must be unchanged right after it: the
            // confirmation only comes once the server has answered.
            int toasts = ShadowToast.shownToastCount();
            profile.findViewById(R.id.btn_add_friend).performClick();
            assertEquals(toasts, ShadowToast.shownToastCount());
            // The pushed request names the sender, user 101.
            JsonObject pushed = lawyer.next(1, 71, -1);
            assertEquals(101, pushed.get("user_uid").getAsInt());
            // The server keeps the request under the key sender_receiver, here 101_103, with
            // status -1 while nobody has answered it.
            assertEquals(-1, ImFixture.srv.store.table("friendRequests").get("101_103").get("status").getAsInt());
            TestServer.idleUntil(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()));
            // Still the 2 rows of a list without friends: sending a request adds no contact.
            assertEquals(2, contacts.getAdapter().getCount());
        }
    }
}
