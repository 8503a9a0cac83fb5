package com.dranonia.im.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.im.DB.entity.ContactEntity2;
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
            msg.addProperty("create_time", (int) (System.currentTimeMillis() / 1000));
            msg.addProperty("msg_id", 0);
            msg.addProperty("msg_type", 1);
            msg.addProperty("msg_data", "你好");
            peer.request(2, 8, msg);
        }
        ListView sessions = (ListView) main.findViewById(R.id.all_contact_list);
        TestServer.idleUntil(() -> sessions.getAdapter().getCount() == 1);
        View row = sessions.getAdapter().getView(0, null, sessions);
        assertEquals("李企业", ((TextView) row.findViewById(R.id.shop_name)).getText().toString());

        TopTabButton tabs = (TopTabButton) main.findViewById(R.id.contact_tile);
        tabs.getChildAt(1).performClick();
        TestServer.idle();
        ListView contacts = (ListView) main.findViewById(R.id.department_contact_list);
        assertEquals(View.VISIBLE, contacts.getVisibility());
        assertEquals(View.GONE, sessions.getVisibility());
        assertEquals(3, contacts.getAdapter().getCount());
        assertEquals(102, ((ContactEntity2) contacts.getAdapter().getItem(2)).getPeerId());
        assertTrue(main.findViewById(R.id.un_login).getVisibility() != View.VISIBLE);
    }
}
